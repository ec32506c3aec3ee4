/*
 * Computes fixed-pixel rectangles for the HUD editor screen from a viewport size and returns them
 * as one HudEditorLayout262. calculate returns the stored result when the size matches the last
 * call, and otherwise computes a new one and stores it. Header and footer are placed first, then
 * the body columns between them, then header controls from the right edge.
 */
package org.example.redbounce.adaptive_mod.client.editor

import org.example.redbounce.adaptive_mod.client.ui.UiRect

/**
 * Pure layout calculator with a cache keyed by viewport size.
 * Nothing here touches GUI scale or render state, so the result is deterministic.
 */
object HudEditorLayoutEngine262 {
    private var cachedWidth = -1
    private var cachedHeight = -1
    private var cached: HudEditorLayout262? = null

    /**
     * Only one size is remembered, so switching between two sizes recomputes on every call.
     */
    fun calculate(width: Int, height: Int): HudEditorLayout262 {
        val currentCached = cached
        if (currentCached != null && cachedWidth == width && cachedHeight == height) return currentCached

        val layout = compute(width, height)
        cached = layout
        cachedWidth = width
        cachedHeight = height
        return layout
    }

    fun invalidate() {
        cached = null
        cachedWidth = -1
        cachedHeight = -1
    }

    private fun compute(width: Int, height: Int): HudEditorLayout262 {
        val viewport = UiRect(0, 0, width, height)
        val margin = 10
        val topHeight = 26
        val footerHeight = 24

        val header = UiRect(margin, 8, width - margin * 2, topHeight)
        val footer = UiRect(margin, height - 8 - footerHeight, width - margin * 2, footerHeight)

        val bodyTop = header.bottom + 8
        val bodyBottom = footer.y - 8
        // With a floor of 140, short viewports push the body below footer.y - 8; height 300 gives
        // bodyTop 42, bodyBottom 260, height 218.
        val bodyHeight = (bodyBottom - bodyTop).coerceAtLeast(140)

        val categories = UiRect(margin, bodyTop, 96, bodyHeight)
        // Info panel sits left of the profiles panel with an 8px gap
        val info = UiRect(width - margin - 108 - 8 - 144, bodyTop, 144, bodyHeight)
        val profiles = UiRect(width - margin - 108, bodyTop, 108, bodyHeight)
        // Content keeps 8px gaps beside categories and info, and is never narrower than 160.
        val content = UiRect(
            categories.right + 8,
            bodyTop,
            (info.x - categories.right - 16).coerceAtLeast(160),
            bodyHeight
        )

        val close = UiRect(header.right - 20, header.y + (header.height - 20) / 2, 20, 20)
        // Actions end 8px before close; search starts 148px into the header and stretches to 8px
        // before actions, minimum 100 wide.
        val actions = UiRect(close.x - 8 - 236, header.y + 3, 236, header.height - 6)
        val search = UiRect(
            header.x + 148,
            header.y + 3,
            (actions.x - header.x - 148 - 8).coerceAtLeast(100),
            header.height - 6
        )

        return HudEditorLayout262(
            viewport,
            header,
            categories,
            content,
            info,
            profiles,
            footer,
            search,
            actions,
            close
        )
    }
}
