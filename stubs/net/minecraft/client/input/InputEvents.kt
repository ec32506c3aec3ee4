// Stand-in for Minecraft 26.2's input events (KeyEvent, MouseButtonEvent, CharacterEvent; Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.client.input

/** A key press: GLFW key code, scancode and GLFW modifier bits. */
class KeyEvent(private val key: Int, scancode: Int, modifiers: Int) {
    /**
     * Scancode and modifiers are dropped; the game's event keeps them.
     */
    fun key(): Int = key
}

/** A mouse button at GUI coordinates x, y; button 0 is the left one. */
class MouseButtonEvent(private val x: Double, private val y: Double, private val button: Int) {
    fun x(): Double = x

    fun y(): Double = y

    fun button(): Int = button
}

/** A typed character as a Unicode code point, with GLFW modifier bits. */
class CharacterEvent(private val codepoint: Int, modifiers: Int) {
    fun codepoint(): Int = codepoint

    fun codepointAsString(): String = String(Character.toChars(codepoint))
}
