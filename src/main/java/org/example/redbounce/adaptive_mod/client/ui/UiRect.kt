package org.example.redbounce.adaptive_mod.client.ui

/**
 * A rectangle in GUI pixels. The left and top edges are inside, the right and bottom edges are
 * not, so two rects that share an edge never both contain a point.
 */
data class UiRect(val x: Int, val y: Int, val width: Int, val height: Int) {
    val right: Int get() = x + width
    val bottom: Int get() = y + height

    /**
     * Takes doubles so fractional mouse positions work: with x 0 and width 10, 9.9 is inside and
     * 10.0 is not.
     */
    fun contains(mouseX: Double, mouseY: Double): Boolean =
        mouseX >= x && mouseX < right && mouseY >= y && mouseY < bottom
}
