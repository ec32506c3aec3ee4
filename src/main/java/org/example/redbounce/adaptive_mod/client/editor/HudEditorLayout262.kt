/*
 * Groups the rectangles for each region of the HUD editor screen, from the root area down to the
 * close button.
 */
package org.example.redbounce.adaptive_mod.client.editor

import org.example.redbounce.adaptive_mod.client.ui.UiRect

data class HudEditorLayout262(
    val root: UiRect,
    val top: UiRect,
    val sidebar: UiRect,
    val content: UiRect,
    val info: UiRect,
    val profiles: UiRect,
    val bottom: UiRect,
    val search: UiRect,
    val topActions: UiRect,
    val closeButton: UiRect
)
