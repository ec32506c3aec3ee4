// Stand-in for Minecraft 26.2's BuiltInRegistries (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.core.registries

import net.minecraft.core.Registry
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks

object BuiltInRegistries {
    @JvmField
    val BLOCK: Registry<Block> = Registry { Blocks.AIR }

    @JvmField
    val ITEM: Registry<Item> = Registry { Items.AIR }
}
