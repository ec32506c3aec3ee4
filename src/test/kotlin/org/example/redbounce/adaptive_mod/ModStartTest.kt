/*
 * Checks start-up and persistence. It checks that the entrypoints register the HUD element just
 * before chat, 18 key mappings in one category and one end-tick listener. It also checks that an
 * update is written to adaptive_mod.json and read back by load, and that a truncated file loads as
 * defaults with a warning.
 */
package org.example.redbounce.adaptive_mod

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
import net.minecraft.client.KeyMapping
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfig
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfigManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ModStartTest : GameTest() {
    @Test
    fun `the entrypoints attach the HUD before chat and register the keys and the tick handler`() {
        val ids = HudElementRegistry.elements.map { it.first.toString() }
        // The HUD element's id must sit one place before minecraft:chat in registry order, so chat
        // is drawn over it.
        assertEquals(ids.indexOf("minecraft:chat") - 1, ids.indexOf("adaptive_mod:adaptive_hud"))
        val keys = KeyMapping.ALL.filter { it.name.startsWith("key.adaptive_mod.") }
        assertEquals(18, keys.size)
        assertEquals(setOf("adaptive_mod:general"), keys.map { it.category.id.toString() }.toSet())
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners.size)
    }

    @Test
    fun `a change is saved and read back at the next start`() {
        val before = config
        AdaptiveHudConfigManager.update { showWorldHud = false; it.coordinatesX = 40 }
        assertTrue(Files.readString(configDir.resolve("adaptive_mod.json")).contains("\"showWorldHud\": false"))
        AdaptiveHudConfigManager.load()
        // load replaces the config object rather than changing the old one.
        assertNotSame(before, config)
        assertFalse(config.showWorldHud)
        assertEquals(40, config.coordinatesX)
        // The three custom slots are still there after the round trip.
        assertEquals(3, config.customProfiles.size)
    }

    @Test
    fun `a broken file gives the defaults and a logged warning`() {
        // Truncated JSON that cannot be parsed.
        Files.writeString(configDir.resolve("adaptive_mod.json"), "{ \"hudEnabled\": fal")
        val err = ByteArrayOutputStream()
        val oldErr = System.err
        // The warning is expected on System.err, which is captured here and restored in finally
        // even if load throws.
        System.setErr(PrintStream(err, true))
        try {
            AdaptiveHudConfigManager.load()
        } finally {
            System.setErr(oldErr)
        }
        // Data-class equality against a fresh default config.
        assertEquals(AdaptiveHudConfig(), config)
        assertTrue(err.toString().contains("WARN"), err.toString())
    }
}
