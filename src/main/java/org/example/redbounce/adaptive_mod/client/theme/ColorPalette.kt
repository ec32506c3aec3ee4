/*
 * Bundles the named 0xRRGGBB colors of one theme; AdaptiveTheme builds a dark and a light instance
 * and returns one through palette according to the current mode.
 */
package org.example.redbounce.adaptive_mod.client.theme

data class ColorPalette(
    val background: Int,
    val backgroundSecondary: Int,
    val surface: Int,
    val surfaceRaised: Int,
    val surfaceMuted: Int,
    val glass: Int,
    val glassStrong: Int,
    val glassSoft: Int,
    val border: Int,
    val borderStrong: Int,
    val divider: Int,
    val text: Int,
    val textMuted: Int,
    val textSoft: Int,
    val textDim: Int,
    val accent: Int,
    val accentSoft: Int,
    val accentHover: Int,
    val success: Int,
    val warning: Int,
    val danger: Int,
    val shadow: Int,
)
