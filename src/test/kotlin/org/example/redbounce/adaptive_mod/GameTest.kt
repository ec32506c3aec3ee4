package org.example.redbounce.adaptive_mod

import host.GameHost
import java.nio.file.Path
import net.minecraft.client.gui.DrawnText
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfigManager
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.io.TempDir

/** Each test plays in a fresh world through the example host, with a fresh config folder. */
abstract class GameTest {
    @TempDir
    lateinit var configDir: Path

    /**
     * This is read again on every use because load() replaces the config object.
     */
    val config get() = AdaptiveHudConfigManager.config
    val player get() = GameHost.minecraft.player!!
    val screenName get() = GameHost.minecraft.screen?.javaClass?.simpleName

    @BeforeEach
    fun startGame() {
        GameHost.start(configDir)
        // Loads only after start has pointed the config folder at this test's temp directory.
        AdaptiveHudConfigManager.load()
    }

    fun play(vararg lines: String): List<String> = lines.flatMap { GameHost.run(it) }

    fun frame(): List<DrawnText> = GameHost.frame().texts

    fun texts(): List<String> = frame().map { it.text }

    /** The value drawn right of a HUD label, on the same row of the same window. */
    fun valueOf(label: String, drawn: List<DrawnText> = frame()): String {
        // If the label is drawn twice, the last one wins. The nearest text to its right is the
        // value, and the lookup throws if there is none.
        val row = drawn.last { it.text == label }
        return drawn.filter { it.y == row.y && it.x > row.x }.minBy { it.x }.text
    }
}
