// Stand-in for Minecraft 26.2's Font and GuiGraphicsExtractor (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.client.gui

import java.awt.AlphaComposite
import java.awt.Color
import java.awt.GradientPaint
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.image.BufferedImage
import java.nio.file.Path
import javax.imageio.ImageIO
import net.minecraft.world.item.ItemStack

/** Text in DejaVu Sans (the "SansSerif" font), sized so a line is 9 GUI pixels high like the game's font. */
class Font {
    /** Width in GUI pixels, as [GuiGraphicsExtractor.text] draws it. */
    fun width(text: String): Int = Math.ceil(AWT.getStringBounds(text, CONTEXT).width).toInt()

    internal companion object {
        /** Anti-aliased text with fractional advances, so widths scale exactly with the image scale. */
        val CONTEXT = FontRenderContext(null, true, true)
        private val UNIT = java.awt.Font("SansSerif", java.awt.Font.PLAIN, 1)
        val AWT: java.awt.Font = UNIT.deriveFont(9f / UNIT.getLineMetrics("Xg", CONTEXT).run { ascent + descent })
        val ASCENT: Float = AWT.getLineMetrics("Xg", CONTEXT).ascent
    }
}

/** One [GuiGraphicsExtractor.text] call: the string, where it went and its ARGB colour. */
data class DrawnText(val text: String, val x: Int, val y: Int, val color: Int)

/**
 * Draws a [width] × [height] GUI onto [image], which is [scale] times larger. Coordinates are GUI
 * pixels; colours are ARGB and blend over what is already there.
 */
class GuiGraphicsExtractor(val width: Int, val height: Int) {
    private val scale = 2
    val image: BufferedImage = BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB)
    private val g2 = image.createGraphics().apply {
        scale(scale.toDouble(), scale.toDouble())
        composite = AlphaComposite.SrcOver
        setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON)
    }
    private val scissors = ArrayDeque<Rectangle>()
    private val drawn = mutableListOf<DrawnText>()

    /** Every text drawn so far, in order. */
    val texts: List<DrawnText> get() = drawn

    fun fill(x1: Int, y1: Int, x2: Int, y2: Int, color: Int) {
        g2.color = Color(color, true)
        g2.fillRect(minOf(x1, x2), minOf(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1))
    }

    /** A vertical gradient from [colorTop] at y1 to [colorBottom] at y2. */
    fun fillGradient(x1: Int, y1: Int, x2: Int, y2: Int, colorTop: Int, colorBottom: Int) {
        g2.paint = GradientPaint(0f, y1.toFloat(), Color(colorTop, true), 0f, y2.toFloat(), Color(colorBottom, true))
        g2.fillRect(minOf(x1, x2), minOf(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1))
    }

    /** A one-pixel frame just inside the [width] × [height] box at x, y. */
    fun outline(x: Int, y: Int, width: Int, height: Int, color: Int) {
        fill(x, y, x + width, y + 1, color)
        fill(x, y + height - 1, x + width, y + height, color)
        fill(x, y + 1, x + 1, y + height - 1, color)
        fill(x + width - 1, y + 1, x + width, y + height - 1, color)
    }

    /** Text with its top-left at x, y; a shadow is the same text a pixel down-right at a quarter brightness. Fully transparent text is skipped. */
    fun text(font: Font, text: String, x: Int, y: Int, color: Int, shadow: Boolean) {
        if (color ushr 24 == 0) return
        drawn += DrawnText(text, x, y, color)
        g2.font = Font.AWT
        if (shadow) {
            val shade = (color and 0xFF000000.toInt()) or ((color and 0xFCFCFC) ushr 2)
            g2.color = Color(shade, true)
            g2.drawString(text, x + 1f, y + 1f + Font.ASCENT)
        }
        g2.color = Color(color, true)
        g2.drawString(text, x.toFloat(), y + Font.ASCENT)
    }

    /** Clips later drawing to the box (within any box already set) until [disableScissor]. */
    fun enableScissor(x1: Int, y1: Int, x2: Int, y2: Int) {
        var box = Rectangle(x1, y1, x2 - x1, y2 - y1)
        scissors.lastOrNull()?.let { box = box.intersection(it) }
        scissors.addLast(box)
        g2.clip = box
    }

    fun disableScissor() {
        // With no box set this throws NoSuchElementException; the game throws
        // IllegalStateException.
        scissors.removeLast()
        g2.clip = scissors.lastOrNull()
    }

    /** A 16 × 16 square coloured from the item's id, with the count in its corner when above one. */
    fun item(stack: ItemStack, x: Int, y: Int) {
        if (stack.isEmpty) return
        fill(x, y, x + 16, y + 16, 0xFF000000.toInt() or (stack.item.id.hashCode() and 0xFFFFFF))
        if (stack.count > 1) {
            val count = stack.count.toString()
            text(ITEM_FONT, count, x + 17 - ITEM_FONT.width(count), y + 9, -1, true)
        }
    }

    fun save(path: Path) {
        ImageIO.write(image, "png", path.toFile())
    }

    private companion object {
        val ITEM_FONT = Font()
    }
}
