// Stand-in for Minecraft 26.2's InputConstants (Mojang names), written from adaptive_mod's calls; not the game's code.
package com.mojang.blaze3d.platform

object InputConstants {
    /**
     * This stub has no SCANCODE type, unlike the game's enum.
     */
    enum class Type { KEYSYM, MOUSE }
}
