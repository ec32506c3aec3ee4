// Stand-in for Minecraft 26.2's Level and LightLayer (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.level

import kotlin.math.abs
import net.minecraft.core.BlockPos
import net.minecraft.core.Holder
import net.minecraft.resources.Identifier
import net.minecraft.resources.ResourceKey
import net.minecraft.world.level.biome.Biome
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState

enum class LightLayer { SKY, BLOCK }

/**
 * A world of placed blocks (everything else is air) with one biome throughout. The host sets
 * [dimension] and [biome] by name ("the_nether" or "minecraft:the_nether"), the clock and weather.
 */
abstract class Level {
    private val blocks = HashMap<BlockPos, BlockState>()

    var dimension: String = "minecraft:overworld"
    var biome: String = "minecraft:plains"

    /** The day time in ticks; 24000 ticks make a day. */
    var defaultClockTime: Long = 0L

    /** Ticks since the world began; the host advances it each tick. */
    var gameTime: Long = 0L
    var isRaining: Boolean = false
    var isThundering: Boolean = false

    val moonPhase: Int get() = ((defaultClockTime / 24_000L) % 8L).toInt()

    fun getBlockState(pos: BlockPos): BlockState = blocks[pos] ?: Blocks.AIR.defaultBlockState()

    fun setBlock(pos: BlockPos, state: BlockState) {
        if (state.block === Blocks.AIR) blocks.remove(pos) else blocks[pos] = state
    }

    fun dimension(): ResourceKey<Level> = ResourceKey(id(dimension))

    fun getBiome(pos: BlockPos): Holder<Biome> = Biome.named(id(biome).path)

    /**
     * Sky light is 15 where no sky-blocking block stands above, 0 under one and in dimensions
     * without a sky; block light is the strongest emitter's level less its distance in blocks.
     */
    fun getBrightness(layer: LightLayer, pos: BlockPos): Int = when (layer) {
        // Sky light here is 15 or 0; in the game it also spreads sideways.
        LightLayer.SKY -> if (id(dimension).path != "overworld" ||
            blocks.any { (p, s) -> p.x == pos.x && p.z == pos.z && p.y > pos.y && s.block.blocksSkyLight }
        ) 0 else 15
        // Walls are ignored here; in the game solid blocks stop block light.
        LightLayer.BLOCK -> blocks.maxOfOrNull { (p, s) ->
            s.block.lightEmission - (abs(p.x - pos.x) + abs(p.y - pos.y) + abs(p.z - pos.z))
        }?.coerceAtLeast(0) ?: 0
    }

    private fun id(name: String): Identifier =
        if (':' in name) Identifier.fromNamespaceAndPath(name.substringBefore(':'), name.substringAfter(':'))
        else Identifier.fromNamespaceAndPath("minecraft", name)
}
