/*
 * The two modes AdaptiveTheme switches between to choose its palette.
 */
package org.example.redbounce.adaptive_mod.client.theme

enum class ThemeMode {
    DARK,
    LIGHT
}
