// Stand-in for Minecraft 26.2's Minecraft client class, Options and KeyboardHandler (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.client

import com.mojang.blaze3d.platform.InputConstants
import com.mojang.blaze3d.platform.Window
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.ClientPacketListener
import net.minecraft.client.multiplayer.MultiPlayerGameMode
import net.minecraft.client.player.LocalPlayer
import net.minecraft.resources.Identifier
import net.minecraft.world.phys.HitResult
import org.lwjgl.glfw.GLFW

/** The one client; the host fills in the player, level and the rest. */
class Minecraft private constructor() {
    var player: LocalPlayer? = null
    var level: ClientLevel? = null
    var gameMode: MultiPlayerGameMode? = null
    var connection: ClientPacketListener? = null

    /** What the crosshair points at. */
    var hitResult: HitResult? = null
    var fps: Int = 60
    val options: Options = Options()
    val font: Font = Font()
    val keyboardHandler: KeyboardHandler = KeyboardHandler()
    val window: Window = Window()
    var screen: Screen? = null

    /** Closes the current screen (removed()), then opens [screen] at the window's GUI size; null shows the game. */
    fun setScreenAndShow(screen: Screen?) {
        this.screen?.removed()
        screen?.init(this, window.guiScaledWidth, window.guiScaledHeight)
        this.screen = screen
    }

    companion object {
        private val INSTANCE = Minecraft()

        @JvmStatic
        fun getInstance(): Minecraft = INSTANCE
    }
}

/** The game's own key bindings; these are mouse buttons and not in [KeyMapping.ALL]. */
class Options {
    private val gameplay = KeyMapping.Category(Identifier.fromNamespaceAndPath("minecraft", "gameplay"))
    val keyUse: KeyMapping = KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, gameplay)
    val keyAttack: KeyMapping = KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, gameplay)
}

/** The system clipboard, kept in memory. */
class KeyboardHandler {
    var clipboard: String = ""
}
