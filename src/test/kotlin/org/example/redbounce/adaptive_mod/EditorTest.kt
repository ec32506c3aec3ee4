/*
 * Drives the editor screen through clicks, typing, scrolling and drags at fixed GUI points, and
 * checks the config, the saved file and the drawn texts. The settings checked are toggles, search,
 * sliders, colour swatches, clipboard export and import, custom slots, the key overview and the
 * theme. The points only fit the layout drawn at 640x360, so a layout change in the editor moves
 * what each click hits.
 */
package org.example.redbounce.adaptive_mod

import java.nio.file.Files
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfigManager
import org.example.redbounce.adaptive_mod.client.theme.AdaptiveTheme
import org.example.redbounce.adaptive_mod.client.theme.ThemeMode
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/** Drives the editor by GUI coordinates on the 640x360 GUI; each click acts on the frame drawn before it. */
class EditorTest : GameTest() {
    /**
     * JUnit 5 runs the superclass's startGame before this method, so the editor opens in the
     * freshly reset world.
     */
    @BeforeEach
    fun openEditor() {
        play("key O", "tick")
        assertEquals("AdaptiveHudEditorScreen262", screenName)
        // Draws once so that the first click has a laid-out frame to act on.
        frame()
    }

    /** What the editor drew, without the HUD behind it. */
    private fun editorTexts() = texts().dropWhile { it != "HUD Editor" }

    /**
     * Draws after every click so the next point hits the updated layout. Any overlay lines from
     * all the clicks are returned together.
     */
    private fun clickAll(vararg points: String): List<String> = points.flatMap { play("click $it").also { frame() } }

    @Test
    fun `a click on a toggle flips the setting and saves it`() {
        clickAll("329 79")
        assertFalse(config.hudEnabled)
        assertTrue(Files.readString(configDir.resolve("adaptive_mod.json")).contains("\"hudEnabled\": false"))
        // A second click on the same point turns the setting back on.
        clickAll("329 79")
        assertTrue(config.hudEnabled)
    }

    @Test
    fun `the search narrows the open page and says when nothing matches`() {
        clickAll("58 87")
        assertTrue(editorTexts().containsAll(listOf("Block coordinates", "Biome")))
        clickAll("250 21")
        play("type fps")
        val shown = editorTexts()
        assertTrue("FPS" in shown)
        assertFalse("Block coordinates" in shown || "Biome" in shown)
        play("type zz")
        // Typed text accumulates, so the query is now "fps" followed by "zz".
        assertTrue("No settings match \"fpszz\"" in texts())
        // While a screen is open the host sends keys to the screen. The first Escape leaves the
        // editor open and only the second closes it.
        play("key ESCAPE")
        assertEquals("AdaptiveHudEditorScreen262", screenName)
        play("key ESCAPE")
        assertNull(screenName)
    }

    @Test
    fun `sliders set whole steps and swatches cycle the palette's colours`() {
        clickAll("58 165")
        // Scrolls the page down at the mouse point, then draws again so the slider press hits
        // where the slider now is.
        play("scroll 240 200 -10")
        frame()
        play("press 234 253")
        assertEquals(0, config.lowRocketThreshold)
        // The press at x 234 gives 0 and the drag to x 400 gives 256.
        play("drag 400 253", "release 400 253")
        assertEquals(256, config.lowRocketThreshold)
        clickAll("58 191", "332 79")
        assertEquals(AdaptiveTheme.darkPalette.success, config.coordinatesColor)
    }

    @Test
    fun `export and import through the clipboard bring a changed config back`() {
        // Closes the editor so the config can be changed outside it, then reopens it so the editor
        // starts from those values.
        play("key ESCAPE")
        AdaptiveHudConfigManager.update { showPing = false; coordinatesX = 77 }
        play("key O", "tick")
        frame()
        clickAll("454 21")
        assertTrue("Profile copied to clipboard" in texts())
        // Applies the mining preset, which turns showPing back on, so the import that follows can
        // show it restored.
        clickAll("576 144")
        assertEquals("mining", config.currentProfile)
        assertTrue(config.showPing)
        clickAll("394 21")
        assertFalse(config.showPing)
        // The import also brings back coordinatesX 77 and names the profile custom.
        assertEquals(77, config.coordinatesX)
        assertEquals("custom", config.currentProfile)

        play("clipboard set not a profile")
        // Copies the config so that a failed import can be shown to change nothing, by comparing
        // it with this copy.
        val before = config.copy()
        clickAll("394 21")
        assertTrue("Clipboard holds no valid profile" in texts())
        assertEquals(before, config)
    }

    @Test
    fun `custom slots save, load and rename, and an empty slot changes nothing`() {
        clickAll("58 217", "330 197")
        assertTrue("Saved to Custom slot 1" in texts())
        assertNotNull(config.customProfiles[0].snapshot)
        clickAll("238 82")
        assertFalse(config.showWorldHud)
        clickAll("286 197")
        assertTrue(config.showWorldHud)
        assertEquals("custom_1", config.currentProfile)

        val before = config.copy()
        clickAll("286 249")
        assertTrue("No profile saved in Custom slot 3" in texts())
        assertEquals(before, config)

        // Starts renaming the second custom slot. The typed name is kept on Enter.
        clickAll("180 223")
        play("type Raid", "key ENTER")
        assertEquals("Raid", config.customProfiles[1].name)
    }

    @Test
    fun `Keys opens the key overview, whose 1 saves slot 1 and Esc comes back`() {
        clickAll("574 21")
        assertEquals("AdaptiveHudSettingsScreen262", screenName)
        assertTrue(texts().containsAll(listOf("H  HUD: on", "Current profile: default", "Build anchor: off")))
        assertEquals(listOf("overlay: Saved to Custom slot 1"), play("key 1"))
        assertNotNull(config.customProfiles[0].snapshot)
        play("key ESCAPE")
        assertEquals("AdaptiveHudEditorScreen262", screenName)
    }

    @Test
    fun `Theme redraws the editor in the light palette and back`() {
        // Masking with 0xFFFFFF drops the alpha so that only the RGB is compared.
        fun titleRgb() = frame().first { it.text == "HUD Editor" }.color and 0xFFFFFF
        try {
            clickAll("514 21")
            assertEquals(ThemeMode.LIGHT, AdaptiveTheme.currentMode)
            assertEquals(0x0E1620, titleRgb())
            clickAll("514 21")
            assertEquals(0xF2F5F9, titleRgb())
        } finally {
            // The theme mode is not part of the config or world that each test resets, so it is
            // set back here even when an assertion fails.
            AdaptiveTheme.setMode(ThemeMode.DARK)
        }
    }
}
