/*
 * Checks what the HUD draws: its nine window titles and their live values at the configured
 * places, the placement rate, durability and supply warning colours, the configured background
 * colour and a measured TPS. The values are read from the drawn texts with valueOf, and colours
 * are read from text colours or from one pixel of the rendered image.
 */
package org.example.redbounce.adaptive_mod

import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfigManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HudTest : GameTest() {
    /**
     * Takes the last matching text, which is the one drawn latest, and masks off the alpha.
     */
    private fun rgbOf(text: String) = frame().last { it.text.startsWith(text) }.color and 0xFFFFFF

    /** The colour of the totem count, the Supplies window's first entry. */
    private fun totemRgb() = frame().dropWhile { it.text != "Supplies" }.first { it.text == "0" }.color and 0xFFFFFF

    @Test
    fun `the nine windows show live values at their configured places`() {
        play("pos 12 64 -7", "biome desert", "health 15", "aim 12 63 -7 up")
        val drawn = frame()
        val titles = listOf("Coordinates", "World", "Performance", "Target", "Build", "Status", "Armor", "Hands", "Supplies")
        assertTrue(drawn.map { it.text }.containsAll(titles))
        val coordinates = drawn.first { it.text == "Coordinates" }
        // With coordinatesX 10 and padding 4, for example, the title would start at x 30, 20
        // pixels right of the window's edge.
        assertEquals(config.coordinatesX + config.backgroundPadding + 16, coordinates.x)
        assertEquals(config.coordinatesY + 7, coordinates.y)
        assertEquals("12", valueOf("X:", drawn))
        assertEquals("-7", valueOf("Z:", drawn))
        assertEquals("Desert", valueOf("Biome:", drawn))
        assertEquals("15/20", valueOf("Health", drawn))
        // The aimed block is the stone floor at y 63.
        assertEquals("stone", valueOf("Block:", drawn))
    }

    @Test
    fun `the Build window counts placed blocks per minute`() {
        play("aim 0 63 0 up", "tick")
        val before = valueOf("Placed").removeSuffix("/min").toInt()
        play("place", "tick", "place", "tick 6")
        assertEquals("${before + 2}/min", valueOf("Placed"))
    }

    @Test
    fun `a worn item below the durability percentage warns even above the units threshold`() {
        play("give hotbar.0 diamond_pickaxe 1 1461")
        assertEquals(config.warningColor, rgbOf("Main: Diamond Pickaxe"))
        // Damage 1000 leaves more durability than 1461, so the text goes back to the plain text
        // colour.
        play("give hotbar.0 diamond_pickaxe 1 1000", "tick 5")
        assertEquals(0xF2F5F9, rgbOf("Main: Diamond Pickaxe"))
    }

    @Test
    fun `low-stock warnings follow supply alerts`() {
        assertEquals(config.warningColor, totemRgb())
        AdaptiveHudConfigManager.update { showSupplyAlerts = false }
        assertEquals(0xF2F5F9, totemRgb())
    }

    @Test
    fun `the background uses the configured colour and the TPS line is measured`() {
        // Animation is off so that the background colour and position are fixed when the pixel is
        // read.
        AdaptiveHudConfigManager.update { backgroundColor = 0xAA0000; backgroundOpacity = 240; animateHud = false; coordinatesX = 200; coordinatesY = 200 }
        play("tick 2")
        frame()
        play("tick 20")
        val image = host.GameHost.frame()
        // The image is read at twice the GUI coordinates, so this samples GUI point (230, 260)
        // inside the window moved to 200, 200.
        val pixel = image.image.getRGB((200 + 30) * 2, (200 + 60) * 2) and 0xFFFFFF
        // The test asserts strong red with little green and blue, which matches the configured
        // 0xAA0000 drawn at high opacity.
        assertTrue((pixel shr 16) > 0x90 && (pixel and 0xFFFF) < 0x3000, Integer.toHexString(pixel))
        val tps = valueOf("TPS", image.texts).removePrefix("~").toDouble()
        // Each host tick sleeps 50 ms, so the measured rate is expected near 20. The value is
        // drawn with a leading tilde.
        assertTrue(tps in 10.0..20.0, "$tps")
    }
}
