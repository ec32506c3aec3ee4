/*
 * Checks single-key commands pressed with no screen open: H for the HUD, K for two windows
 * together, V and B for the build anchor, F6 for a preset and F9 for an empty slot. With no screen
 * open, the host only queues a key click. The mod acts on it, saves the config and shows its
 * overlay message on the next tick.
 */
package org.example.redbounce.adaptive_mod

import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HotKeysTest : GameTest() {
    @Test
    fun `H turns the HUD off on the next tick, saves it and names it`() {
        // The click is only queued, so nothing changes before the tick.
        assertEquals(emptyList<String>(), play("key H"))
        assertTrue(config.hudEnabled)
        assertEquals(listOf("overlay: Toggled: HUD"), play("tick"))
        assertFalse(config.hudEnabled)
        assertTrue(Files.readString(configDir.resolve("adaptive_mod.json")).contains("\"hudEnabled\": false"))
        // With the HUD off, the frame draws no text at all.
        assertEquals(emptyList<String>(), texts())
    }

    @Test
    fun `K switches the builder and target windows together`() {
        play("key K", "tick")
        assertFalse(config.showBuilderHud)
        assertFalse(config.showTargetHud)
        assertFalse("Build" in texts())
    }

    @Test
    fun `V sets the build anchor at the player's height and B clears it`() {
        assertEquals(listOf("overlay: Build anchor set at Y 70"), play("pos 3 70 3", "key V", "tick"))
        play("pos 3 75 3", "tick 6")
        // The delta is 75 minus the anchor at 70, which gives 5.
        assertEquals("Y 70 \u0394 5", valueOf("Anchor"))
        assertEquals(listOf("overlay: Build anchor cleared"), play("key B", "tick"))
        assertEquals("off", valueOf("Anchor"))
    }

    @Test
    fun `F6 applies the PvP preset and F9 on an empty slot changes nothing`() {
        assertEquals(listOf("overlay: Profile applied: PvP"), play("key F6", "tick"))
        assertEquals("pvp", config.currentProfile)
        assertFalse(config.showWorldHud)
        assertFalse("World" in texts())
        // Copied so that the empty-slot load can be shown to leave the config equal to it.
        val before = config.copy()
        assertEquals(listOf("overlay: No profile saved in Custom slot 1"), play("key F9", "tick"))
        assertEquals(before, config)
    }
}
