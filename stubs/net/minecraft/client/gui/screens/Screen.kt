// Stand-in for Minecraft 26.2's Screen (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.client.gui.screens

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.input.CharacterEvent
import net.minecraft.client.input.KeyEvent
import net.minecraft.client.input.MouseButtonEvent
import net.minecraft.network.chat.Component
import org.lwjgl.glfw.GLFW

/** A full-window screen; the input methods return true when they handled the event. */
abstract class Screen(val title: Component) {
    lateinit var minecraft: Minecraft
    lateinit var font: Font
    var width: Int = 0
    var height: Int = 0

    /** Called when the screen is opened: sets the fields, then calls [init]. */
    fun init(minecraft: Minecraft, width: Int, height: Int) {
        this.minecraft = minecraft
        this.font = minecraft.font
        this.width = width
        this.height = height
        init()
    }

    protected open fun init() {}

    open fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height
        init()
    }

    open fun extractRenderState(graphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) {}

    /** Escape closes the screen. */
    open fun keyPressed(event: KeyEvent): Boolean {
        // Escape always closes here; the game first asks shouldCloseOnEsc and also moves focus on
        // Tab and the arrow keys.
        if (event.key() != GLFW.GLFW_KEY_ESCAPE) return false
        onClose()
        return true
    }

    open fun charTyped(event: CharacterEvent): Boolean = false

    open fun mouseClicked(event: MouseButtonEvent, doubleClick: Boolean): Boolean = false

    open fun mouseReleased(event: MouseButtonEvent): Boolean = false

    open fun mouseDragged(event: MouseButtonEvent, dragX: Double, dragY: Double): Boolean = false

    open fun mouseScrolled(mouseX: Double, mouseY: Double, scrollX: Double, scrollY: Double): Boolean = false

    open fun onClose() {
        minecraft.setScreenAndShow(null)
    }

    /** Called when another screen (or none) replaces this one. */
    open fun removed() {}

    open fun isPauseScreen(): Boolean = true
}
