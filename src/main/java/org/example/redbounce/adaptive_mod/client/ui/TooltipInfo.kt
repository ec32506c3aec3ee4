/*
 * Groups a tooltip's title and body text with the rectangle it belongs to.
 */
package org.example.redbounce.adaptive_mod.client.ui

data class TooltipInfo(val bounds: UiRect, val title: String, val body: String)
