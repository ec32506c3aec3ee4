/*
 * Describes one HUD window with fixed default size and preview text, plus functions that read its
 * accent, visibility, position and optional size from an AdaptiveHudConfig on each call.
 */
package org.example.redbounce.adaptive_mod.client.hud

import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfig

/**
 * Unless overridden, configuredWidth and configuredHeight return -1 for every config.
 */
data class HudWindowDefinition262(
    val type: HudWindowType262,
    val title: String,
    val accent: (AdaptiveHudConfig) -> Int,
    val enabled: (AdaptiveHudConfig) -> Boolean,
    val x: (AdaptiveHudConfig) -> Int,
    val y: (AdaptiveHudConfig) -> Int,
    val defaultWidth: Int,
    val defaultHeight: Int,
    val previewLines: List<String>,
    val configuredWidth: (AdaptiveHudConfig) -> Int = { -1 },
    val configuredHeight: (AdaptiveHudConfig) -> Int = { -1 },
    val minWidth: Int = 96,
    val minHeight: Int = 40
)
