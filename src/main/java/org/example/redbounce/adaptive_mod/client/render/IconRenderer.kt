/*
 * Draws small single-colour line icons into a UI rectangle using only one-pixel fills. draw
 * creates an IconCtx for the rectangle and colour, then dispatches on the IconKind to a shape
 * routine. Shapes are described in offsets on a 16-unit grid centred on the rectangle, and px
 * scales those offsets to the rectangle's smaller side. Dots, straight lines, rectangles and
 * circles turn grid offsets into absolute pixels, and slanted lines are rasterized by drawLine.
 */
package org.example.redbounce.adaptive_mod.client.render

import kotlin.math.abs
import net.minecraft.client.gui.GuiGraphicsExtractor
import org.example.redbounce.adaptive_mod.client.ui.UiRect

object IconRenderer {

    fun draw(g: GuiGraphicsExtractor, rect: UiRect, color: Int, kind: IconKind) {
        val ctx = IconCtx(g, rect, color)
        when (kind) {
            IconKind.WINDOW -> ctx.window()
            IconKind.INFO -> ctx.info()
            IconKind.BUILD -> ctx.build()
            IconKind.COMBAT -> ctx.combat()
            IconKind.SUPPLIES -> ctx.supplies()
            IconKind.MAP -> ctx.map()
            IconKind.STYLE -> ctx.style()
            IconKind.PROFILES -> ctx.profiles()
            IconKind.SEARCH -> ctx.search()
            IconKind.PLUS -> ctx.plus()
            IconKind.REFRESH -> ctx.refresh()
            IconKind.IMPORT -> ctx.importArrow()
            IconKind.EXPORT -> ctx.exportArrow()
            IconKind.CLOSE -> ctx.close()
            // Both chevrons share one routine; the flag picks the pointing direction.
            IconKind.CHEVRON_DOWN -> ctx.chevron(true)
            IconKind.CHEVRON_RIGHT -> ctx.chevron(false)
            IconKind.HEART -> ctx.heart()
            IconKind.CUBE -> ctx.cube()
            IconKind.CHART -> ctx.chart()
            IconKind.SWORD -> ctx.sword()
            IconKind.BOX -> ctx.box()
            IconKind.SPARK -> ctx.spark()
            IconKind.KEYBOARD -> ctx.keyboard()
            IconKind.DOTS -> ctx.dots()
            IconKind.DRAG -> ctx.drag()
            IconKind.CLOCK -> ctx.clock()
            IconKind.COMPASS -> ctx.compass()
            IconKind.TARGET -> ctx.target()
            IconKind.HAND -> ctx.hand()
            IconKind.HELMET -> ctx.helmet()
            IconKind.GRID -> ctx.grid()
            IconKind.EYE -> ctx.eye()
            IconKind.PALETTE -> ctx.palette()
        }
    }

    /**
     * Holds the geometry for a single draw call; a new instance is made per call, so nothing
     * carries over between icons.
     */
    private class IconCtx(
        private val g: GuiGraphicsExtractor,
        private val rect: UiRect,
        private val color: Int
    ) {
        /**
         * The smaller side keeps icons square: a 24x32 rect gives size 24 and scale 1.5, so the
         * 16-unit grid fills 24 pixels.
         */
        private val size = minOf(rect.width, rect.height)
        /**
         * Integer division puts the centre at the left of the middle for odd widths, e.g. x 10 and
         * width 15 give cx 17.
         */
        private val cx = rect.x + rect.width / 2
        private val cy = rect.y + rect.height / 2
        private val scale = size / 16f

        /**
         * Truncates toward zero, so at scale 1.5 offset 5 becomes 7 and -5 becomes -7; below scale
         * 1, offsets near zero collapse to 0.
         */
        private fun px(offset: Int): Int = (offset * scale).toInt()

        fun dot(dx: Int, dy: Int) {
            // Only the position is scaled; a dot is always one pixel whatever the icon size.
            g.fill(cx + px(dx), cy + px(dy), cx + px(dx) + 1, cy + px(dy) + 1, color)
        }

        fun hLine(x1: Int, x2: Int, y: Int) {
            val start = cx + px(x1)
            val end = cx + px(x2)
            // Fill ends are used exclusively, as in dot's x to x + 1, so end + 1 makes the span
            // include x2.
            g.fill(start, cy + px(y), end + 1, cy + px(y) + 1, color)
        }

        fun vLine(x: Int, y1: Int, y2: Int) {
            val start = cy + px(y1)
            val end = cy + px(y2)
            g.fill(cx + px(x), start, cx + px(x) + 1, end + 1, color)
        }

        fun rect(x: Int, y: Int, w: Int, h: Int, filled: Boolean = false) {
            val x1 = cx + px(x)
            val y1 = cy + px(y)
            // Size is scaled, then held to at least one pixel so tiny icons still get an edge; x2
            // and y2 are exclusive ends.
            val x2 = x1 + px(w).coerceAtLeast(1)
            val y2 = y1 + px(h).coerceAtLeast(1)
            if (filled) {
                g.fill(x1, y1, x2, y2, color)
            } else {
                // The outline is four one-pixel strips lying inside x1..x2 and y1..y2.
                g.fill(x1, y1, x2, y1 + 1, color)
                g.fill(x1, y2 - 1, x2, y2, color)
                g.fill(x1, y1, x1 + 1, y2, color)
                g.fill(x2 - 1, y1, x2, y2, color)
            }
        }

        fun line(x1: Int, y1: Int, x2: Int, y2: Int) {
            val sx = cx + px(x1)
            val sy = cy + px(y1)
            val ex = cx + px(x2)
            val ey = cy + px(y2)
            // Endpoints are scaled before rasterizing, so the line stays unbroken at any scale,
            // unlike shapes made of dots.
            drawLine(g, sx, sy, ex, ey, color)
        }

        // ── icon definitions ──

        fun window() {
            rect(-6, -5, 12, 10)
            // The divider runs -6..5 inclusive because at scale 1 the outline's right column sits
            // at offset 5, x2 being exclusive.
            hLine(-6, 5, -2)
        }

        fun info() {
            drawCircle(6)
            vLine(0, -1, 3)
            dot(0, -3)
        }

        fun build() {
            line(-5, 5, 2, -2)
            rect(1, -5, 5, 4)
        }

        fun combat() {
            line(-5, 5, 3, -3)
            line(-5, 5, -3, 3)
            line(3, -5, 5, -3)
        }

        fun supplies() {
            rect(-6, -3, 12, 8)
            hLine(-6, 5, 0)
            vLine(0, -3, 5)
        }

        fun map() {
            rect(-6, -5, 12, 10)
            vLine(-2, -5, 5)
            vLine(2, -5, 5)
        }

        fun style() {
            line(0, -6, -5, 2)
            line(0, -6, 5, 2)
            line(-5, 2, 0, 5)
            line(5, 2, 0, 5)
        }

        fun profiles() {
            drawCircle(3, 0, -2)
            line(-5, 5, 5, 5)
            line(-5, 5, -4, 2)
            line(5, 5, 4, 2)
        }

        fun search() {
            drawCircle(4, -1, -1)
            line(3, 3, 6, 6)
        }

        fun plus() {
            hLine(-4, 4, 0)
            vLine(0, -4, 4)
        }

        fun refresh() {
            // With skip 3, the ring loses every third point and is drawn as a broken circle; the
            // two lines form the arrowhead.
            drawCircle(5, 0, 0, skip = 3)
            line(4, -5, 5, -2)
            line(5, -2, 2, -3)
        }

        fun importArrow() {
            vLine(0, -5, 3)
            line(-3, 0, 0, 3)
            line(3, 0, 0, 3)
            hLine(-5, 5, 5)
        }

        fun exportArrow() {
            vLine(0, -3, 5)
            line(-3, 0, 0, -3)
            line(3, 0, 0, -3)
            hLine(-5, 5, 5)
        }

        fun close() {
            line(-4, -4, 4, 4)
            line(-4, 4, 4, -4)
        }

        fun chevron(down: Boolean) {
            if (down) {
                line(-4, -2, 0, 2)
                line(4, -2, 0, 2)
            } else {
                line(-2, -4, 2, 0)
                line(-2, 4, 2, 0)
            }
        }

        fun heart() {
            hLine(-4, -1, -3)
            hLine(1, 4, -3)
            vLine(-5, -2, 0)
            vLine(4, -2, 0)
            // The dots step diagonally down both lower sides to the tip at offset (0, 5).
            dot(-4, 1); dot(-3, 2); dot(-2, 3)
            dot(3, 1); dot(2, 2); dot(1, 3)
            dot(-1, 3); dot(0, 4); dot(0, 5)
        }

        fun cube() {
            rect(-5, -5, 10, 10)
            hLine(-5, 5, 0)
            vLine(0, -5, 5)
        }

        fun chart() {
            // The three bars end at the same baseline, offset 6 (1+5, -2+8, -4+10), and grow
            // taller from left to right.
            rect(-5, 1, 2, 5, filled = true)
            rect(-1, -2, 2, 8, filled = true)
            rect(3, -4, 2, 10, filled = true)
        }

        fun sword() {
            line(-5, 5, 3, -3)
            line(-5, 3, -3, 5)
            line(3, -5, 5, -3)
            dot(-4, 4)
        }

        fun box() {
            rect(-5, -4, 10, 9)
            hLine(-5, 5, -1)
            hLine(-2, 2, -4)
        }

        fun spark() {
            vLine(0, -5, 5)
            hLine(-5, 5, 0)
            line(-3, -3, 3, 3)
            line(-3, 3, 3, -3)
        }

        fun keyboard() {
            rect(-6, -3, 12, 7)
            dot(-4, -1); dot(-2, -1); dot(0, -1); dot(2, -1); dot(4, -1)
            dot(-4, 1); dot(-2, 1); dot(2, 1); dot(4, 1)
            hLine(-2, 2, 2)
        }

        fun dots() {
            dot(-4, 0)
            dot(0, 0)
            dot(4, 0)
        }

        fun drag() {
            // Two columns of three dots form the grip pattern.
            for (dy in intArrayOf(-3, 0, 3)) {
                dot(-2, dy); dot(2, dy)
            }
        }

        fun clock() {
            drawCircle(6)
            vLine(0, 0, -4)
            hLine(0, 3, 0)
        }

        fun compass() {
            drawCircle(6)
            line(0, -3, 3, 3)
            line(0, -3, -3, 3)
            hLine(-3, 3, 3)
        }

        fun target() {
            drawCircle(6)
            drawCircle(3)
            dot(0, 0)
        }

        fun hand() {
            rect(-3, -5, 6, 10)
            vLine(-4, -3, 3)
            vLine(3, -3, 3)
        }

        fun helmet() {
            rect(-5, -4, 10, 7)
            hLine(-5, 5, 3)
            hLine(-4, 4, 4)
        }

        fun grid() {
            rect(-5, -5, 4, 4)
            rect(1, -5, 4, 4)
            rect(-5, 1, 4, 4)
            rect(1, 1, 4, 4)
        }

        fun eye() {
            line(-6, 0, -3, -3)
            line(-3, -3, 3, -3)
            line(3, -3, 6, 0)
            line(6, 0, 3, 3)
            line(3, 3, -3, 3)
            line(-3, 3, -6, 0)
            drawCircle(2)
        }

        fun palette() {
            drawCircle(6)
            dot(-3, -1); dot(0, -3); dot(3, -1)
            dot(2, 3)
        }

        // ── circle ──

        fun drawCircle(radius: Int, offX: Int = 0, offY: Int = 0, skip: Int = 0) {
            // Places 40 points at 9-degree steps, starting from angle 0 on the right. Coordinates
            // are truncated in grid units before px scales them. At large scales the ring becomes
            // spaced dots, and radius 6 at 45 degrees lands on (4, 4).
            val steps = 40
            for (i in 0 until steps) {
                // Drops points whose index is a multiple of skip, starting at i = 0; skip 3
                // removes 14 of the 40 points.
                if (skip > 0 && i % skip == 0) continue
                val a = i * (2 * Math.PI / steps)
                val x = (Math.cos(a) * radius).toInt()
                val y = (Math.sin(a) * radius).toInt()
                dot(x + offX, y + offY)
            }
        }
    }

    // ── utility line drawing ──

    private fun drawLine(g: GuiGraphicsExtractor, x1: Int, y1: Int, x2: Int, y2: Int, color: Int) {
        // Samples steps + 1 evenly spaced points, with steps equal to the longer axis distance, so
        // the major axis gets one pixel per column or row and both ends are drawn. For example,
        // (0,0) to (4,2) gives steps 4, and t 0.25 lands on (1, 0).
        val dx = abs(x2 - x1)
        val dy = abs(y2 - y1)
        // The minimum of 1 avoids dividing by zero when both ends coincide; that single pixel is
        // then filled twice.
        val steps = maxOf(dx, dy).coerceAtLeast(1)
        for (i in 0..steps) {
            val t = i.toFloat() / steps
            val x = (x1 + (x2 - x1) * t).toInt()
            val y = (y1 + (y2 - y1) * t).toInt()
            g.fill(x, y, x + 1, y + 1, color)
        }
    }
}
