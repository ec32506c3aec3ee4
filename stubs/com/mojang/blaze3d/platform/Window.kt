// Stand-in for Minecraft 26.2's Window (Mojang names), written from adaptive_mod's calls; not the game's code.
package com.mojang.blaze3d.platform

/** The GUI-scaled size of the game window, which screens are laid out in. */
class Window {
    /**
     * Fixed at 640x360 in this stub, unlike the game, where it follows the window size and GUI
     * scale.
     */
    var guiScaledWidth: Int = 640
    var guiScaledHeight: Int = 360
}
