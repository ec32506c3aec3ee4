/*
 * Lists the editor's pages in a fixed order, each carrying a key and English fallback text. The
 * title and description are looked up through AdaptiveI18n under keys built from that key, with
 * the stored strings passed as fallbacks.
 */
package org.example.redbounce.adaptive_mod.client.editor

import org.example.redbounce.adaptive_mod.client.i18n.AdaptiveI18n

enum class EditorPage262(
    private val key: String,
    private val fallbackTitle: String,
    private val fallbackDescription: String
) {
    WINDOWS(
        "windows",
        "Windows",
        "Enable, arrange and animate every HUD window."
    ),
    INFO(
        "info",
        "Info",
        "Coordinates, world data and performance telemetry."
    ),
    BUILD(
        "build",
        "Build",
        "Targeting, block counts and building automation."
    ),
    COMBAT(
        "combat",
        "Combat",
        "Survival, armor, hands and movement state."
    ),
    SUPPLIES(
        "supplies",
        "Supplies",
        "Inventory counters, reserves and low-stock alerts."
    ),
    STYLE(
        "style",
        "Style",
        "Colors, glass opacity and visual density."
    ),
    PROFILES(
        "profiles",
        "Profiles",
        "Built-in presets, custom slots and import/export."
    );

    /**
     * Computed on every access rather than stored; for example, PROFILES asks for
     * screen.adaptive_mod.editor262.page.profiles.
     */
    val title: String
        get() = AdaptiveI18n.trFallback("screen.adaptive_mod.editor262.page.$key", fallbackTitle)

    /**
     * Uses the title's key plus a .desc suffix.
     */
    val description: String
        get() = AdaptiveI18n.trFallback("screen.adaptive_mod.editor262.page.$key.desc", fallbackDescription)
}
