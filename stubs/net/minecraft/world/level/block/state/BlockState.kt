// Stand-in for Minecraft 26.2's BlockState (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.level.block.state

import net.minecraft.world.level.block.Block

class BlockState(val block: Block) {
    fun canBeReplaced(): Boolean = block.replaceable
}
