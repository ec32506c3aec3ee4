// Stand-in for Minecraft 26.2's Block and Blocks (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.level.block

import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.Identifier
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.state.BlockState

/**
 * [replaceable]: placing a block into it replaces it; [lightEmission]: block light it gives off;
 * [blocksSkyLight]: shades the blocks below it from the sky.
 */
class Block(val replaceable: Boolean = false, val lightEmission: Int = 0, val blocksSkyLight: Boolean = true) {
    /**
     * One state per block here; the game has one per mix of properties.
     */
    private val defaultState = BlockState(this)

    fun defaultBlockState(): BlockState = defaultState

    /** The item with the block's id, or air when no item has that id. */
    fun asItem(): Item = BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(this)) ?: Items.AIR
}

object Blocks {
    @JvmField val AIR: Block = register("air", Block(replaceable = true, blocksSkyLight = false))
    @JvmField val STONE: Block = register("stone", Block())
    @JvmField val DIRT: Block = register("dirt", Block())
    @JvmField val GRASS_BLOCK: Block = register("grass_block", Block())
    @JvmField val COBBLESTONE: Block = register("cobblestone", Block())
    @JvmField val OAK_PLANKS: Block = register("oak_planks", Block())
    @JvmField val GLASS: Block = register("glass", Block(blocksSkyLight = false))
    @JvmField val TORCH: Block = register("torch", Block(lightEmission = 14, blocksSkyLight = false))
    @JvmField val SHULKER_BOX: Block = register("shulker_box", Block())
    @JvmField val ENDER_CHEST: Block = register("ender_chest", Block(lightEmission = 7))

    private fun register(name: String, block: Block): Block =
        BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("minecraft", name), block)
}
