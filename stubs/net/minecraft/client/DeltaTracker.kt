// Stand-in for Minecraft 26.2's DeltaTracker (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.client

fun interface DeltaTracker {
    fun getGameTimeDeltaPartialTick(runsNormally: Boolean): Float
}
