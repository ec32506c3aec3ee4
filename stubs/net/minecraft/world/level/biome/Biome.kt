// Stand-in for Minecraft 26.2's Biome (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.level.biome

import net.minecraft.core.Holder
import net.minecraft.resources.Identifier
import net.minecraft.resources.ResourceKey

class Biome(val baseTemperature: Float) {
    companion object {
        /**
         * Any other name makes named throw; the game has many more biomes.
         */
        private val TEMPERATURES = mapOf(
            "plains" to 0.8f,
            "desert" to 2.0f,
            "snowy_plains" to 0.0f,
            "nether_wastes" to 2.0f,
            "the_end" to 0.5f,
        )

        /** The named vanilla biome as a holder keyed minecraft:<name>. */
        internal fun named(name: String): Holder<Biome> = Holder.Direct(
            Biome(TEMPERATURES.getValue(name)),
            ResourceKey(Identifier.fromNamespaceAndPath("minecraft", name)),
        )
    }
}
