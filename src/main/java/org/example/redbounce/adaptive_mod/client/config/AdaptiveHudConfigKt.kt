@file:JvmName("AdaptiveHudConfigKt")

package org.example.redbounce.adaptive_mod.client.config

/**
 * Returns a new list on every call, so each caller can edit its slots without affecting defaults
 * held elsewhere.
 */
fun defaultCustomProfiles(): MutableList<CustomHudProfile> = mutableListOf(
    CustomHudProfile("custom_1", "Custom 1"),
    CustomHudProfile("custom_2", "Custom 2"),
    CustomHudProfile("custom_3", "Custom 3")
)
