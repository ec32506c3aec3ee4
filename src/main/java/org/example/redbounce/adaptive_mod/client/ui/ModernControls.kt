/*
 * Paints the mod's themed widgets one call at a time: buttons, sidebar entries, a search field,
 * section headers, setting cards and rows, toggles, sliders, colour swatches, tooltips, profile
 * chips and a close icon. Each call draws straight into the given rect using the current
 * AdaptiveTheme palette and ModernRender primitives, and keeps no state between frames. The caller
 * owns the hover and progress animation values, which most functions clamp to 0..1 and use to
 * blend between two palette colours. Text is centred vertically by treating a line as 9 pixels
 * tall. The clipText and wrap helpers at the end fit strings into profile chips and tooltips.
 */
package org.example.redbounce.adaptive_mod.client.ui

import java.util.Locale
import kotlin.math.roundToInt
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphicsExtractor
import org.example.redbounce.adaptive_mod.client.i18n.AdaptiveI18n
import org.example.redbounce.adaptive_mod.client.render.IconKind
import org.example.redbounce.adaptive_mod.client.render.ModernRender
import org.example.redbounce.adaptive_mod.client.theme.AdaptiveTheme

object ModernControls {
    fun topButton(
        g: GuiGraphicsExtractor,
        font: Font,
        rect: UiRect,
        label: String,
        hover: Float,
        active: Boolean = false,
        icon: IconKind? = null,
    ) {
        val p = AdaptiveTheme.palette
        val h = hover.coerceIn(0f, 1f)
        // An active button always uses accentSoft, whatever the hover value. An inactive one fades
        // from surface to surfaceRaised as h rises from 0 to 1.
        val fill = if (active) p.accentSoft else AdaptiveTheme.mix(p.surface, p.surfaceRaised, h)
        ModernRender.fillRounded(g, rect, AdaptiveTheme.RADIUS_SMALL, AdaptiveTheme.argb(0xFF, fill))
        // The outline alpha is 220 when active and 140 otherwise. Inactive outlines follow the
        // same hover blend as the fill.
        ModernRender.outlineRounded(g, rect, AdaptiveTheme.RADIUS_SMALL, AdaptiveTheme.argb(if (active) 220 else 140, if (active) p.accent else AdaptiveTheme.mix(p.border, p.borderStrong, h)))
        val textColor = if (active) p.accent else p.textSoft
        val labelWidth = font.width(label)
        // The extra 20 is the 14-pixel icon plus a 6-pixel gap, so the icon and label are centred
        // together. For example, a 40-wide label in a 100-wide rect gives totalW 60 and startX
        // rect.x+20. The icon then sits at x+20 and the text at x+40.
        val totalW = if (icon != null) labelWidth + 20 else labelWidth
        val startX = rect.x + (rect.width - totalW) / 2
        if (icon != null) {
            ModernRender.icon(g, UiRect(startX, rect.y + (rect.height - 14) / 2, 14, 14), AdaptiveTheme.withAlpha(textColor, 255), icon)
            g.text(font, label, startX + 20, rect.y + (rect.height - 9) / 2 + 1, AdaptiveTheme.withAlpha(textColor, 255), false)
        } else {
            g.text(font, label, startX, rect.y + (rect.height - 9) / 2 + 1, AdaptiveTheme.withAlpha(textColor, 255), false)
        }
    }

    fun primaryButton(g: GuiGraphicsExtractor, font: Font, rect: UiRect, label: String, hover: Float, icon: IconKind? = null) {
        val p = AdaptiveTheme.palette
        val h = hover.coerceIn(0f, 1f)
        ModernRender.fillRounded(g, rect, AdaptiveTheme.RADIUS_SMALL, AdaptiveTheme.argb(0xFF, AdaptiveTheme.mix(p.accent, p.accentHover, h)))
        // This is a fixed colour, not taken from the palette, and both the icon and the label use
        // it.
        val textColor = 0x0B0F14
        val labelWidth = font.width(label)
        val totalW = if (icon != null) labelWidth + 20 else labelWidth
        val startX = rect.x + (rect.width - totalW) / 2
        if (icon != null) {
            ModernRender.icon(g, UiRect(startX, rect.y + (rect.height - 14) / 2, 14, 14), AdaptiveTheme.withAlpha(textColor, 255), icon)
            g.text(font, label, startX + 20, rect.y + (rect.height - 9) / 2 + 1, AdaptiveTheme.withAlpha(textColor, 255), false)
        } else {
            g.text(font, label, startX, rect.y + (rect.height - 9) / 2 + 1, AdaptiveTheme.withAlpha(textColor, 255), false)
        }
    }

    fun sidebarButton(g: GuiGraphicsExtractor, font: Font, rect: UiRect, title: String, selected: Boolean, hover: Float, icon: IconKind) {
        val p = AdaptiveTheme.palette
        val h = hover.coerceIn(0f, 1f)
        // A selected entry gets an opaque raised fill and an accent outline, whatever the hover
        // value. Otherwise a hover fill fades in, and below 0.02 nothing is drawn behind the
        // entry.
        if (selected) {
            ModernRender.fillRounded(g, rect, AdaptiveTheme.RADIUS_SMALL, AdaptiveTheme.argb(0xFF, p.surfaceRaised))
            ModernRender.outlineRounded(g, rect, AdaptiveTheme.RADIUS_SMALL, AdaptiveTheme.argb(180, p.accent))
        } else if (h > 0.02f) {
            // The fill alpha scales up to 90 at full hover. For example, h = 0.5 gives alpha 45.
            ModernRender.fillRounded(g, rect, AdaptiveTheme.RADIUS_SMALL, AdaptiveTheme.argb((h * 90).roundToInt(), p.surfaceRaised))
        }
        val textColor = if (selected) p.text else AdaptiveTheme.mix(p.textMuted, p.text, h)
        val iconColor = if (selected) p.accent else textColor
        // The 12-pixel icon starts 6 pixels in, so it ends at x+18. The title at x+22 leaves a
        // 4-pixel gap.
        ModernRender.icon(g, UiRect(rect.x + 6, rect.y + (rect.height - 12) / 2, 12, 12), AdaptiveTheme.withAlpha(iconColor, 255), icon)
        g.text(font, title, rect.x + 22, rect.y + (rect.height - 9) / 2 + 1, AdaptiveTheme.withAlpha(textColor, 255), false)
    }

    fun search(g: GuiGraphicsExtractor, font: Font, rect: UiRect, query: String, focused: Boolean, hover: Float) {
        val p = AdaptiveTheme.palette
        val h = hover.coerceIn(0f, 1f)
        // Hover moves an unfocused field only halfway toward surfaceRaised. Focus always uses the
        // full surfaceRaised.
        val bg = if (focused) p.surfaceRaised else AdaptiveTheme.mix(p.surface, p.surfaceRaised, h * 0.5f)
        ModernRender.fillRounded(g, rect, AdaptiveTheme.RADIUS_SMALL, AdaptiveTheme.argb(0xFF, bg))
        ModernRender.outlineRounded(g, rect, AdaptiveTheme.RADIUS_SMALL, AdaptiveTheme.argb(if (focused) 200 else 130, if (focused) p.accent else AdaptiveTheme.mix(p.border, p.borderStrong, h)))
        val iconRect = UiRect(rect.x + 8, rect.y + (rect.height - 12) / 2, 12, 12)
        ModernRender.icon(g, iconRect, AdaptiveTheme.withAlpha(if (focused) p.accent else p.textMuted, 255), IconKind.SEARCH)
        // A blank query, including one of only spaces, shows the translated placeholder in the
        // muted colour instead.
        val text = query.ifBlank { AdaptiveI18n.tr("screen.adaptive_mod.editor262.search") }
        val color = if (query.isBlank()) p.textMuted else p.text
        g.text(font, text, rect.x + 24, rect.y + (rect.height - 9) / 2 + 1, AdaptiveTheme.withAlpha(color, 255), false)
        // Blinking caret after the typed text
        if (focused && (System.currentTimeMillis() / 520L) % 2L == 0L) {
            // The caret position is measured from the query and not from the placeholder. With an
            // empty query it sits at the text start, x+24, and with a query of only spaces it sits
            // after the width of those spaces.
            val caretX = rect.x + 24 + font.width(query)
            g.fill(caretX, rect.y + 5, caretX + 1, rect.y + rect.height - 5, AdaptiveTheme.withAlpha(p.accent, 230))
        }
    }

    fun sectionHeader(g: GuiGraphicsExtractor, font: Font, x: Int, y: Int, title: String) {
        val p = AdaptiveTheme.palette
        // Upper-casing with Locale.ROOT keeps the header the same whatever the JVM default locale
        // is.
        g.text(font, title.uppercase(Locale.ROOT), x, y, AdaptiveTheme.withAlpha(p.textMuted, 255), false)
    }

    fun settingCard(g: GuiGraphicsExtractor, font: Font, rect: UiRect, title: String, description: String, hover: Float, selected: Boolean) {
        val p = AdaptiveTheme.palette
        // The card background, including its hover and selected look, comes from
        // ModernRender.card. Only the title is drawn on top, 12 pixels in.
        ModernRender.card(g, rect, hover, selected)
        g.text(font, title, rect.x + 12, rect.y + (rect.height - 9) / 2 + 1, AdaptiveTheme.withAlpha(p.text, 255), false)
    }

    fun settingRow(g: GuiGraphicsExtractor, font: Font, rect: UiRect, title: String, hover: Float, selected: Boolean = false) {
        val p = AdaptiveTheme.palette
        val h = hover.coerceIn(0f, 1f)
        if (selected || h > 0.02f) {
            // The alpha is hover*60, plus 80 when selected. A selected row reads 80 at rest and
            // 140 at full hover, and an unselected one tops out at 60.
            ModernRender.fillRounded(g, rect, AdaptiveTheme.RADIUS_SMALL, AdaptiveTheme.argb((h * 60).roundToInt() + if (selected) 80 else 0, p.surfaceRaised))
        }
        g.text(font, title, rect.x + 14, rect.y + (rect.height - 9) / 2 + 1, AdaptiveTheme.withAlpha(p.text, 255), false)
    }

    fun toggle(g: GuiGraphicsExtractor, rect: UiRect, checked: Boolean, progress: Float) {
        val p = AdaptiveTheme.palette
        val t = progress.coerceIn(0f, 1f)
        // A radius of half the height makes the track a pill. Its colour blends from surfaceRaised
        // to accent as the animation progress goes from 0 to 1.
        ModernRender.fillRounded(g, rect, rect.height / 2, AdaptiveTheme.argb(0xFF, AdaptiveTheme.mix(p.surfaceRaised, p.accent, t)))
        val knobDiameter = rect.height - 6
        // The knob is inset 3 pixels on every side. For a 28x16 rect the knob is 10 wide and
        // travel is 12, so knobX runs from x+3 to x+15 and the knob ends 3 pixels short of the
        // right edge.
        val travel = rect.width - knobDiameter - 6
        val knobX = rect.x + 3 + (travel * t).roundToInt()
        // The shadow is drawn first and one pixel lower, so the white knob at y+3 covers all of it
        // except a one-pixel rim at the bottom.
        ModernRender.fillRounded(g, UiRect(knobX, rect.y + 4, knobDiameter, knobDiameter), knobDiameter / 2, AdaptiveTheme.argb(90, 0x000000))
        ModernRender.fillRounded(g, UiRect(knobX, rect.y + 3, knobDiameter, knobDiameter), knobDiameter / 2, AdaptiveTheme.argb(0xFF, 0xFFFFFF))
    }

    fun slider(g: GuiGraphicsExtractor, font: Font, rect: UiRect, fraction: Float, valueText: String, hover: Float) {
        val p = AdaptiveTheme.palette
        val h = hover.coerceIn(0f, 1f)
        // The value text plus a 6-pixel gap is reserved on the right, and the track takes the
        // remaining width.
        val labelWidth = font.width(valueText) + 6
        val trackWidth = rect.width - labelWidth
        val track = UiRect(rect.x, rect.y + rect.height / 2 - 2, trackWidth, 4)
        ModernRender.progress(g, track, fraction, AdaptiveTheme.argb(0xFF, p.accent), AdaptiveTheme.argb(0xFF, p.surfaceRaised))
        // The fraction is clamped here for the knob position, while ModernRender.progress receives
        // the raw value.
        val knobX = track.x + (track.width * fraction.coerceIn(0f, 1f)).roundToInt()
        // The knob grows from 10 to 12 pixels with hover. For example, h = 0.5 gives 11.
        val knobSize = 10 + (h * 2).roundToInt()
        // The knob is centred both on knobX and on the middle of the 4-pixel track at track.y+2.
        ModernRender.fillRounded(g, UiRect(knobX - knobSize / 2, track.y + 2 - knobSize / 2, knobSize, knobSize), knobSize / 2, AdaptiveTheme.argb(0xFF, p.accent))
        g.text(font, valueText, rect.right - font.width(valueText), rect.y + (rect.height - 9) / 2 + 1, AdaptiveTheme.withAlpha(p.textSoft, 255), false)
    }

    fun colorSwatch(g: GuiGraphicsExtractor, rect: UiRect, color: Int, hover: Float) {
        val p = AdaptiveTheme.palette
        ModernRender.fillRounded(g, rect, AdaptiveTheme.RADIUS_XS, AdaptiveTheme.withAlpha(color, 0xFF))
        // Hover is not clamped here. Across 0..1 the outline alpha goes from 120 to 220.
        ModernRender.outlineRounded(g, rect, AdaptiveTheme.RADIUS_XS, AdaptiveTheme.argb(120 + (hover * 100).roundToInt(), p.borderStrong))
    }

    fun tooltip(g: GuiGraphicsExtractor, font: Font, x: Int, y: Int, title: String, body: String, maxWidth: Int) {
        // The 28 is 14 pixels of padding on each side, which matches the text drawn at x+14.
        val lines = wrap(font, body, maxWidth - 28)
        // The width is the wider of the title and the longest body line, capped at maxWidth-28,
        // plus padding. For example, a title of 60 and lines up to 80 with maxWidth 200 give a
        // width of 108.
        val width = font.width(title).coerceAtLeast(lines.maxOfOrNull { font.width(it) } ?: 0).coerceAtMost(maxWidth - 28) + 28
        // The title sits at +11 and the body starts at +27 with 12 pixels per line. Two lines give
        // a height of 58, and because wrap returns at most five lines the height never exceeds 94.
        val height = 34 + lines.size * 12
        val rect = UiRect(x, y, width, height)
        ModernRender.surface(g, rect, AdaptiveTheme.RADIUS, true)
        val p = AdaptiveTheme.palette
        g.text(font, title, rect.x + 14, rect.y + 11, AdaptiveTheme.withAlpha(p.text, 255), false)
        var lineY = rect.y + 27
        lines.forEach { line ->
            g.text(font, line, rect.x + 14, lineY, AdaptiveTheme.withAlpha(p.textMuted, 255), false)
            lineY += 12
        }
    }

    fun profileChip(g: GuiGraphicsExtractor, font: Font, rect: UiRect, title: String, subtitle: String, active: Boolean, hover: Float) {
        val p = AdaptiveTheme.palette
        ModernRender.card(g, rect, hover, active)
        val avatarSize = 14
        val avatarRect = UiRect(rect.x + 6, rect.y + (rect.height - avatarSize) / 2, avatarSize, avatarSize)
        val avatarColor = if (active) p.accent else AdaptiveTheme.mix(p.surfaceRaised, p.accent, 0.35f)
        ModernRender.fillRounded(g, avatarRect, avatarSize / 2, AdaptiveTheme.argb(0xFF, avatarColor))
        // An empty title gives an empty letter, so the avatar circle is drawn with no text on it.
        val letter = title.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: ""
        val letterW = font.width(letter)
        g.text(font, letter, avatarRect.x + (avatarSize - letterW) / 2, avatarRect.y + (avatarSize - 8) / 2, AdaptiveTheme.withAlpha(if (active) 0x0B0F14 else p.text, 255), false)
        val titleColor = if (active) p.accent else p.text
        val textX = rect.x + 24
        val textRight = rect.right - 6
        // Only the subtitle is clipped to this width. The title is drawn at full length.
        val available = (textRight - textX).coerceAtLeast(0)
        g.text(font, title, textX, rect.y + 4, AdaptiveTheme.withAlpha(titleColor, 255), false)
        drawClippedText(g, font, subtitle, textX, rect.y + 16, available, AdaptiveTheme.withAlpha(p.textMuted, 255))
    }

    fun closeButton(g: GuiGraphicsExtractor, rect: UiRect, hover: Float) {
        val p = AdaptiveTheme.palette
        val h = hover.coerceIn(0f, 1f)
        // The icon colour moves from textMuted to the danger colour as hover rises.
        ModernRender.icon(g, rect, AdaptiveTheme.withAlpha(AdaptiveTheme.mix(p.textMuted, p.danger, h), 255), IconKind.CLOSE)
    }

    fun drawClippedText(g: GuiGraphicsExtractor, font: Font, text: String, x: Int, y: Int, maxWidth: Int, color: Int) {
        g.text(font, clipText(font, text, maxWidth), x, y, color, false)
    }

    /** The text as drawClippedText draws it: whole when it fits, else shortened with "...". */
    internal fun clipText(font: Font, text: String, maxWidth: Int): String {
        // Text that already fits is returned unchanged, with no ellipsis.
        if (font.width(text) <= maxWidth) return text

        var trimmed = text
        // Characters are dropped one at a time until the text plus "..." fits. Trimming stops at
        // three characters, so a very small maxWidth still gets those three characters and the
        // ellipsis, even if that is too wide.
        while (trimmed.length > 3 && font.width("$trimmed...") > maxWidth) trimmed = trimmed.dropLast(1)
        return "$trimmed..."
    }

    internal fun wrap(font: Font, text: String, maxWidth: Int): List<String> {
        // The text is split on single spaces only, so consecutive spaces produce empty words.
        val words = text.split(' ')
        val lines = ArrayList<String>()
        var current = ""
        for (word in words) {
            val candidate = if (current.isBlank()) word else "$current $word"
            // A line is closed only when adding the next word would overflow and the line already
            // holds something. A single word wider than maxWidth therefore stays whole on its own
            // line. For example, "aa bb cc" with room for five characters yields "aa bb" and then
            // "cc".
            if (font.width(candidate) > maxWidth && current.isNotBlank()) {
                lines += current
                current = word
            } else {
                current = candidate
            }
        }
        if (current.isNotBlank()) lines += current
        // Only the first five lines are returned, and the rest of the text is dropped.
        return lines.take(5)
    }
}
