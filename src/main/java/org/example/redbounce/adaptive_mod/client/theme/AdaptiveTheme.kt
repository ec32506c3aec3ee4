/*
 * Holds the shared look of the client UI: radius, spacing and snap constants, a dark and a light
 * ColorPalette, and the current ThemeMode that chooses between them. The mode is one mutable field
 * written by toggleMode or setMode, and palette reads it on every access, so a read after a switch
 * gets the new colors. Palette colors are plain 0xRRGGBB values; argb and withAlpha add an alpha
 * byte, mix blends two colors, and readableTextOn picks text for a background.
 */
package org.example.redbounce.adaptive_mod.client.theme

object AdaptiveTheme {
    const val VERSION_TAG = "v26.2"
    const val VERSION_LABEL = "$VERSION_TAG for Fabric"

    const val RADIUS_XS = 4
    const val RADIUS_SMALL = 6
    const val RADIUS = 10
    const val RADIUS_LARGE = 14
    const val RADIUS_XL = 18

    const val SPACING = 12
    const val PANEL_PADDING = 20
    const val SHADOW_ALPHA = 0x78
    const val SNAP_GRID = 8

    /**
     * Only toggleMode and setMode write this; currentMode exposes it read-only.
     */
    private var mode: ThemeMode = ThemeMode.DARK
    val currentMode: ThemeMode get() = mode

    val darkPalette = ColorPalette(
        background = 0x0B0F14,
        backgroundSecondary = 0x11161D,
        surface = 0x151B24,
        surfaceRaised = 0x1A2129,
        surfaceMuted = 0x121821,
        glass = 0x141A22,
        glassStrong = 0x1B232D,
        glassSoft = 0x0F141B,
        border = 0x232B36,
        borderStrong = 0x2E3947,
        divider = 0x1E2731,
        text = 0xF2F5F9,
        textMuted = 0x8A94A4,
        textSoft = 0xB8C1CC,
        textDim = 0x5A6472,
        accent = 0x4FD1E4,
        accentSoft = 0x1B3B44,
        accentHover = 0x7DE1EF,
        success = 0x63D6A7,
        warning = 0xF3C97A,
        danger = 0xFF6E7A,
        shadow = 0x000000,
    )

    private val lightPalette = ColorPalette(
        background = 0xF3F6FA,
        backgroundSecondary = 0xE9EEF4,
        surface = 0xFFFFFF,
        surfaceRaised = 0xFFFFFF,
        surfaceMuted = 0xF0F4F9,
        glass = 0xFFFFFF,
        glassStrong = 0xF5F9FD,
        glassSoft = 0xEBF1F7,
        border = 0xD5DEE8,
        borderStrong = 0xB5C1CE,
        divider = 0xE1E8F0,
        text = 0x0E1620,
        textMuted = 0x5B6A7B,
        textSoft = 0x37475A,
        textDim = 0x8595A6,
        accent = 0x0F9AAD,
        accentSoft = 0xB6E7ED,
        accentHover = 0x0C7A89,
        success = 0x2E8F60,
        warning = 0xB07417,
        danger = 0xC94656,
        shadow = 0x22303F,
    )

    val palette: ColorPalette get() = if (mode == ThemeMode.DARK) darkPalette else lightPalette

    fun toggleMode() {
        mode = if (mode == ThemeMode.DARK) ThemeMode.LIGHT else ThemeMode.DARK
    }

    fun setMode(next: ThemeMode) {
        mode = next
    }

    /**
     * Alpha is clamped to 0..255 and any high byte of rgb is dropped, e.g. argb(300, 0x4FD1E4)
     * gives 0xFF4FD1E4.
     */
    fun argb(alpha: Int, rgb: Int): Int = ((alpha.coerceIn(0, 255) and 0xFF) shl 24) or (rgb and 0x00FFFFFF)

    fun withAlpha(color: Int, alpha: Int): Int = ((alpha.coerceIn(0, 255) and 0xFF) shl 24) or (color and 0x00FFFFFF)

    /**
     * Linear blend per channel with t clamped to 0..1; mix(0x000000, 0xFFFFFF, 0.5f) gives
     * 0x7F7F7F because 127.5 truncates to 127. The result has a zero alpha byte.
     */
    fun mix(a: Int, b: Int, t: Float): Int {
        val clamped = t.coerceIn(0f, 1f)
        val ar = (a shr 16) and 0xFF
        val ag = (a shr 8) and 0xFF
        val ab = a and 0xFF

        val br = (b shr 16) and 0xFF
        val bg = (b shr 8) and 0xFF
        val bb = b and 0xFF

        val r = (ar + (br - ar) * clamped).toInt().coerceIn(0, 255)
        val g = (ag + (bg - ag) * clamped).toInt().coerceIn(0, 255)
        val blue = (ab + (bb - ab) * clamped).toInt().coerceIn(0, 255)
        return (r shl 16) or (g shl 8) or blue
    }

    /**
     * Weighted luma in 0..255; above 150 gets dark text. For 0x4FD1E4 luma is 172, so this returns
     * 0x111820.
     */
    fun readableTextOn(rgb: Int): Int {
        val r = (rgb shr 16) and 0xFF
        val g = (rgb shr 8) and 0xFF
        val b = rgb and 0xFF
        val luma = (r * 299 + g * 587 + b * 114) / 1000
        return if (luma > 150) 0x111820 else 0xF4FAFF
    }
}
