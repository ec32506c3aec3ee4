package org.example.redbounce.adaptive_mod.client.screen

import java.lang.reflect.Method

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen

/**
 * Resolved once when this object is first used; if the method is absent, getMethod throws
 * NoSuchMethodException and initialization fails.
 */
object ScreenAccess262 {
    // Looked up by name at runtime instead of being linked at compile time.
    private val setScreenAndShow: Method = Minecraft::class.java.getMethod(
        "setScreenAndShow",
        Screen::class.java,
    )

    fun setScreen(minecraft: Minecraft, screen: Screen?) {
        // A null screen is passed through unchanged; exceptions thrown inside the target surface
        // wrapped in InvocationTargetException.
        setScreenAndShow.invoke(minecraft, screen)
    }
}
