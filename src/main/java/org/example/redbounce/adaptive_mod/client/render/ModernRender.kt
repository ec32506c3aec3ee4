/*
 * Draws rounded rectangles, outlines, layered shadows and themed widgets as stacks of
 * one-pixel-high fills through GuiGraphicsExtractor. cornerOffsets works out the per-row corner
 * insets for a radius and keeps them in a shared map. fillRounded and outlineRounded draw from
 * those insets, and the widget helpers combine these two with AdaptiveTheme colours. Each helper
 * draws its shadow first, then the fill, then the outline, so later layers cover earlier ones.
 */
package org.example.redbounce.adaptive_mod.client.render

import net.minecraft.client.gui.GuiGraphicsExtractor
import org.example.redbounce.adaptive_mod.client.theme.AdaptiveTheme
import org.example.redbounce.adaptive_mod.client.ui.UiRect
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Flat, modern draw toolkit: soft shadows, frosted panels and rounded shapes.
 * All coordinates are logical GUI pixels and rounding is derived once per size
 * (cached), so rounded shapes are drawn as scanline fills.
 */
object ModernRender {

    /**
     * Keyed by the clamped radius and shared by every caller; entries are added once per distinct
     * radius and never removed.
     */
    private val cornerCache = HashMap<Int, IntArray>()

    /** Horizontal inset per row for a quarter-circle of [radius]. */
    private fun cornerOffsets(radius: Int): IntArray {
        val r = radius.coerceAtLeast(0)
        return cornerCache.getOrPut(r) {
            val arr = IntArray(r)
            for (i in 0 until r) {
                val dy = i + 0.5
                // Measures each row at its pixel centre (dy = i + 0.5), counting inward from the
                // outer edge. For r = 4 this gives insets [2, 1, 0, 0], so only the two outermost
                // rows are visibly cut in.
                val dx = sqrt((r.toDouble() * r - (r - dy) * (r - dy)).coerceAtLeast(0.0))
                arr[i] = (r - dx).roundToInt().coerceIn(0, r)
            }
            arr
        }
    }

    fun fillRounded(g: GuiGraphicsExtractor, rect: UiRect, radius: Int, color: Int) {
        // Limits the radius to half the shorter side so the top and bottom corner bands cannot
        // overlap; a 10x6 rect asked for radius 8 gets r = 3.
        val r = radius.coerceAtLeast(0).coerceAtMost(minOf(rect.width, rect.height) / 2)
        // A zero radius or a rect of width or height 2 or less is filled as a plain rectangle.
        if (r <= 0 || rect.width <= 2 || rect.height <= 2) {
            g.fill(rect.x, rect.y, rect.right, rect.bottom, color)
            return
        }
        // Center body.
        g.fill(rect.x, rect.y + r, rect.right, rect.bottom - r, color)
        val offsets = cornerOffsets(r)
        for (i in 0 until r) {
            val inset = offsets[i]
            // Fills row i from the top and its mirror from the bottom, each inset on both sides,
            // so all four corners come from one pass.
            g.fill(rect.x + inset, rect.y + i, rect.right - inset, rect.y + i + 1, color)
            g.fill(rect.x + inset, rect.bottom - i - 1, rect.right - inset, rect.bottom - i, color)
        }
    }

    fun outlineRounded(g: GuiGraphicsExtractor, rect: UiRect, radius: Int, color: Int, thickness: Int = 1) {
        val r = radius.coerceAtLeast(0).coerceAtMost(minOf(rect.width, rect.height) / 2)
        val t = thickness.coerceAtLeast(1)
        if (r <= 0) {
            // Without rounding, each extra pass draws one pixel further out, so thickness grows
            // outside the rect; the rounded path below grows inward.
            repeat(t) { g.outline(rect.x - it, rect.y - it, rect.width + it * 2, rect.height + it * 2, color) }
            return
        }
        val offsets = cornerOffsets(r)
        // Straight edges first.
        g.fill(rect.x + r, rect.y, rect.right - r, rect.y + t, color)
        g.fill(rect.x + r, rect.bottom - t, rect.right - r, rect.bottom, color)
        g.fill(rect.x, rect.y + r, rect.x + t, rect.bottom - r, color)
        g.fill(rect.right - t, rect.y + r, rect.right, rect.bottom - r, color)
        for (i in 0 until r) {
            val inset = offsets[i]
            // Each corner row gets a segment t pixels wide starting at the row's inset, on the
            // left and mirrored on the right.
            g.fill(rect.x + inset, rect.y + i, rect.x + inset + t, rect.y + i + 1, color)
            g.fill(rect.right - inset - t, rect.y + i, rect.right - inset, rect.y + i + 1, color)
            g.fill(rect.x + inset, rect.bottom - i - 1, rect.x + inset + t, rect.bottom - i, color)
            g.fill(rect.right - inset - t, rect.bottom - i - 1, rect.right - inset, rect.bottom - i, color)
        }
    }

    /** Layered shadow approximation; [alpha] controls strength. */
    fun shadow(g: GuiGraphicsExtractor, rect: UiRect, radius: Int, alpha: Int = AdaptiveTheme.SHADOW_ALPHA) {
        val layers = 5
        for (i in layers downTo 1) {
            val spread = i * 2
            val offsetY = i + 1
            // Integer maths makes the outer layers fainter. With alpha 90, layer 5 gets 90*1/40 =
            // 2 and layer 1 gets 90*5/40 = 11, capped at 60. Outer layers are drawn first, so the
            // stronger inner ones land on top.
            val layerAlpha = (alpha * (layers - i + 1) / (layers * 8)).coerceIn(0, 60)
            fillRounded(
                g,
                UiRect(rect.x - spread / 2, rect.y + offsetY, rect.width + spread, rect.height + spread),
                radius + spread,
                AdaptiveTheme.withAlpha(0x000000, layerAlpha),
            )
        }
    }

    /** Panel surface with a 1px border, shadowed when [elevated]. */
    fun surface(g: GuiGraphicsExtractor, rect: UiRect, radius: Int = AdaptiveTheme.RADIUS_LARGE, elevated: Boolean = false) {
        val palette = AdaptiveTheme.palette
        // The shadow goes down first so the opaque fill covers its centre.
        if (elevated) shadow(g, rect, radius, 90)
        fillRounded(
            g,
            rect,
            radius,
            AdaptiveTheme.argb(255, if (elevated) palette.surfaceRaised else palette.surface),
        )
        outlineRounded(g, rect, radius, AdaptiveTheme.argb(90, palette.border))
    }

    /** Frosted glass panel: translucent fill + inner top highlight. */
    fun glass(g: GuiGraphicsExtractor, rect: UiRect, active: Boolean = false, alpha: Int = 180) {
        val palette = AdaptiveTheme.palette
        shadow(g, rect, AdaptiveTheme.RADIUS_LARGE, 92)
        // The fill alpha is the caller's, default 180. The outline alpha and colour switch with
        // active.
        fillRounded(g, rect, AdaptiveTheme.RADIUS_LARGE, AdaptiveTheme.argb(alpha, if (active) palette.glassStrong else palette.glass))
        // Inner top highlight line for depth without a real per-pixel blur.
        fillRounded(g, UiRect(rect.x + 1, rect.y + 1, rect.width - 2, 1), 1, AdaptiveTheme.withAlpha(0xFFFFFF, 24))
        outlineRounded(
            g,
            rect,
            AdaptiveTheme.RADIUS_LARGE,
            AdaptiveTheme.argb(if (active) 118 else 82, if (active) palette.borderStrong else palette.border),
        )
    }

    /** Hoverable card with a lighter fill on hover and an accent border when active. */
    fun card(g: GuiGraphicsExtractor, rect: UiRect, hover: Float = 0f, active: Boolean = false, radius: Int = AdaptiveTheme.RADIUS) {
        val palette = AdaptiveTheme.palette
        val h = hover.coerceIn(0f, 1f)
        val base = if (active) palette.surfaceRaised else palette.surface
        // Hover moves the fill at most 60% of the way toward surfaceRaised. When active, the base
        // is already surfaceRaised, so hover makes no change.
        val fill = AdaptiveTheme.mix(base, palette.surfaceRaised, h * 0.6f)
        fillRounded(g, rect, radius, AdaptiveTheme.argb(255, fill))
        val border = if (active) palette.accent else AdaptiveTheme.mix(palette.border, palette.borderStrong, h)
        // Inactive border alpha grows from 90 to 150 with hover; for example, h = 0.5 gives 120.
        outlineRounded(g, rect, radius, AdaptiveTheme.argb(if (active) 210 else 90 + (h * 60).roundToInt(), border))
    }

    /** Pill-shaped chip. */
    fun chip(g: GuiGraphicsExtractor, rect: UiRect, hover: Float, active: Boolean, primary: Boolean = false) {
        val palette = AdaptiveTheme.palette
        val h = hover.coerceIn(0f, 1f)
        if (primary) {
            val fill = AdaptiveTheme.mix(palette.accent, palette.accentHover, h)
            // A radius of half the height gives semicircular ends. Primary chips skip the outline
            // and ignore active.
            fillRounded(g, rect, rect.height / 2, AdaptiveTheme.argb(255, fill))
            return
        }
        val base = if (active) palette.surfaceRaised else palette.surface
        fillRounded(g, rect, rect.height / 2, AdaptiveTheme.argb(255, base))
        val border = if (active) palette.accent else palette.border
        outlineRounded(g, rect, rect.height / 2, AdaptiveTheme.argb(if (active) 210 else 90 + (h * 60).roundToInt(), border))
    }

    /** Progress bar with rounded fill in [color] over a rounded [background]. */
    fun progress(g: GuiGraphicsExtractor, rect: UiRect, fraction: Float, color: Int, background: Int) {
        fillRounded(g, rect, rect.height / 2, background)
        // Any positive fraction is widened to at least the bar height so both rounded ends fit.
        // For width 100, height 6 and fraction 0.02, the width goes from 2 up to 6.
        val width = (rect.width * fraction.coerceIn(0f, 1f)).roundToInt().coerceAtLeast(if (fraction > 0f) rect.height else 0)
        if (width > 0) fillRounded(g, UiRect(rect.x, rect.y, width, rect.height), rect.height / 2, color)
    }

    /** Vertical two-stop gradient. */
    fun verticalGradient(g: GuiGraphicsExtractor, rect: UiRect, top: Int, bottom: Int) {
        g.fillGradient(rect.x, rect.y, rect.right, rect.bottom, top, bottom)
    }

    /** Vector UI icon. */
    fun icon(g: GuiGraphicsExtractor, rect: UiRect, color: Int, kind: IconKind) {
        IconRenderer.draw(g, rect, color, kind)
    }

    /** Small filled circle. */
    fun dot(g: GuiGraphicsExtractor, cx: Int, cy: Int, radius: Int, color: Int) {
        // A square of side 2*radius centred on (cx, cy). Its clamp limit equals radius, so the
        // full radius is kept.
        fillRounded(g, UiRect(cx - radius, cy - radius, radius * 2, radius * 2), radius, color)
    }

}
