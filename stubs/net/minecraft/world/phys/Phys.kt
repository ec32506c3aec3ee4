// Stand-in for Minecraft 26.2's Vec3, HitResult and BlockHitResult (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.phys

import kotlin.math.sqrt
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction

data class Vec3(val x: Double, val y: Double, val z: Double) {
    fun distanceTo(other: Vec3): Double {
        val dx = x - other.x
        val dy = y - other.y
        val dz = z - other.z
        return sqrt(dx * dx + dy * dy + dz * dz)
    }

    fun horizontalDistance(): Double = sqrt(x * x + z * z)
}

abstract class HitResult(val location: Vec3) {
    abstract val type: Type

    /**
     * No ENTITY type here, unlike the game's HitResult.Type.
     */
    enum class Type { MISS, BLOCK }
}

/** A hit on the [direction] face of the block at [blockPos]; [miss] makes one that hit nothing. */
class BlockHitResult private constructor(
    location: Vec3,
    val direction: Direction,
    val blockPos: BlockPos,
    missed: Boolean,
) : HitResult(location) {
    constructor(location: Vec3, direction: Direction, blockPos: BlockPos) : this(location, direction, blockPos, false)

    override val type: Type = if (missed) Type.MISS else Type.BLOCK

    companion object {
        @JvmStatic
        fun miss(location: Vec3, direction: Direction, blockPos: BlockPos): BlockHitResult =
            BlockHitResult(location, direction, blockPos, true)
    }
}
