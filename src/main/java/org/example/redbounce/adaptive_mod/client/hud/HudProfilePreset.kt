/*
 * Defines the HUD profile presets, each pairing a stored id with a translation key.
 */
package org.example.redbounce.adaptive_mod.client.hud

enum class HudProfilePreset(val id: String, val translationKey: String) {
    CUSTOM("custom", "screen.adaptive_mod.editor.profile_custom"),
    PVP("pvp", "screen.adaptive_mod.editor.profile_pvp"),
    BUILD("build", "screen.adaptive_mod.editor.profile_build"),
    MINING("mining", "screen.adaptive_mod.editor.profile_mining");

    companion object {
        /**
         * Any id matching no preset exactly, including case variants, resolves to CUSTOM instead
         * of failing.
         */
        fun fromId(id: String): HudProfilePreset = entries.firstOrNull { it.id == id } ?: CUSTOM
    }
}
