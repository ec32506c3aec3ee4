// Stand-in for Minecraft 26.2's BlockPos, Direction, Holder and Registry (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.core

import java.util.Optional
import net.minecraft.resources.Identifier
import net.minecraft.resources.ResourceKey

data class BlockPos(val x: Int, val y: Int, val z: Int) {
    fun relative(direction: Direction): BlockPos = BlockPos(x + direction.stepX, y + direction.stepY, z + direction.stepZ)
}

enum class Direction(val stepX: Int, val stepY: Int, val stepZ: Int) {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0),
}

interface Holder<T> {
    fun value(): T

    fun unwrapKey(): Optional<ResourceKey<T>>

    class Direct<T>(private val value: T, private val key: ResourceKey<T>? = null) : Holder<T> {
        override fun value(): T = value

        override fun unwrapKey(): Optional<ResourceKey<T>> = Optional.ofNullable(key)
    }
}

/**
 * Values by id, in both directions; filled by the objects that declare them (Blocks, Items).
 * [load] makes sure that object is loaded before a lookup by id.
 */
class Registry<T>(private val load: () -> Unit) {
    private val byId = LinkedHashMap<Identifier, T>()
    private val ids = HashMap<T, Identifier>()

    fun register(id: Identifier, value: T): T {
        byId[id] = value
        ids[value] = id
        return value
    }

    fun getKey(value: T): Identifier = ids.getValue(value)

    fun getValue(id: Identifier): T? {
        load()
        // Unknown ids give null here; the game's block and item registries give air.
        return byId[id]
    }
}
