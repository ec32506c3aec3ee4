/*
 * Binds an id and a callback to a rectangle; contains delegates mouse hit-testing to that
 * rectangle.
 */
package org.example.redbounce.adaptive_mod.client.ui

data class UiAction(val id: String, val bounds: UiRect, val action: () -> Unit) {
    fun contains(mouseX: Double, mouseY: Double): Boolean = bounds.contains(mouseX, mouseY)
}
