/*
 * Lists the HUD window kinds, each with an English and a Russian name, and resolves a shown name
 * through the translation lookup.
 */
package org.example.redbounce.adaptive_mod.client.hud

import org.example.redbounce.adaptive_mod.client.i18n.AdaptiveI18n
import java.util.Locale

enum class HudWindowType262(val displayName: String, val russianName: String) {
    COORDINATES("Coordinates", "Координаты"),
    WORLD("World", "Мир"),
    PERFORMANCE("Performance", "Производительность"),
    TARGET("Target", "Цель"),
    BUILD("Build", "Строитель"),
    STATUS("Status", "Статус"),
    ARMOR("Armor", "Броня"),
    HANDS("Hands", "Руки"),
    SUPPLIES("Supplies", "Снабжение"),
    CLOCK("Clock", "Часы"),
    COMPASS("Compass", "Компас"),
    CONTROLS("Controls", "Управление");

    /**
     * Lowercases the constant name with Locale.ROOT so the key stays the same under any default
     * locale, for example COMPASS gives hud.window.adaptive_mod.compass; displayName is passed as
     * the fallback.
     */
    val localizedName: String get() = AdaptiveI18n.trFallback("hud.window.adaptive_mod.${name.lowercase(Locale.ROOT)}", displayName)
}
