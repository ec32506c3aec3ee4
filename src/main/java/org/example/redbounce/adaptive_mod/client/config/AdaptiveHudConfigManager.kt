package org.example.redbounce.adaptive_mod.client.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.nio.file.Files
import java.nio.file.Path
import net.fabricmc.loader.api.FabricLoader
import org.example.redbounce.adaptive_mod.Adaptive_mod
import org.example.redbounce.adaptive_mod.client.hud.AdaptiveHudProfiles
import org.example.redbounce.adaptive_mod.client.hud.AdaptiveHudRenderer262

/**
 * Holds the live config and keeps adaptive_mod.json in Fabric's config folder in step with it:
 * every change is written at once and makes the HUD rebuild its windows.
 */
object AdaptiveHudConfigManager {
    /**
     * Pretty printing keeps adaptive_mod.json readable and editable by hand.
     */
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    var config: AdaptiveHudConfig = AdaptiveHudConfig()
        private set

    private val file: Path get() = FabricLoader.getInstance().configDir.resolve("adaptive_mod.json")

    /**
     * A missing file gives the defaults; a broken one gives the defaults and a logged warning, and
     * stays on disk until the next change overwrites it.
     */
    fun load() {
        config = if (Files.notExists(file)) {
            AdaptiveHudConfig()
        } else {
            // Gson returns null for an empty file, so the !! throws inside runCatching and an
            // empty file also falls back to the defaults.
            runCatching { gson.fromJson(Files.readString(file), AdaptiveHudConfig::class.java)!! }.getOrElse {
                Adaptive_mod.LOGGER.warn("Could not read {}, using defaults: {}", file, it.toString())
                AdaptiveHudConfig()
            }
        }
        // Runs on every path, defaults included, so the profile list always passes through the
        // same normalization after a load.
        config.customProfiles = AdaptiveHudProfiles.normalizeCustomProfiles(config.customProfiles)
        AdaptiveHudRenderer262.invalidate()
    }

    /** The block gets the config both as receiver and as argument, so `this` and `it` both work. */
    fun update(block: AdaptiveHudConfig.(AdaptiveHudConfig) -> Unit) {
        // Edits the live object in place, so anything holding this config sees the change before
        // it is saved.
        config.block(config)
        save()
    }

    fun replace(config: AdaptiveHudConfig) {
        // The new object is stored as is, then written and the HUD rebuilt.
        this.config = config
        save()
    }

    private fun save() {
        // Makes the first save work when the config folder does not exist yet; an existing folder
        // is left alone.
        Files.createDirectories(file.parent)
        // An I/O error propagates to the caller of update or replace, after the in-memory config
        // has already changed and before the HUD is invalidated.
        Files.writeString(file, gson.toJson(config))
        AdaptiveHudRenderer262.invalidate()
    }
}
