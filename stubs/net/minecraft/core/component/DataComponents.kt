// Stand-in for Minecraft 26.2's data components (DataComponentType, DataComponentMap, DataComponents; Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.core.component

class DataComponentType<T>

class DataComponentMap(private val types: Set<DataComponentType<*>>) {
    fun has(type: DataComponentType<*>): Boolean = type in types
}

object DataComponents {
    /**
     * Typed Unit here; the game's holds FoodProperties.
     */
    @JvmField
    val FOOD: DataComponentType<Unit> = DataComponentType()
}
