/*
 * Pairs an id and name with an optional saved HUD configuration.
 */
package org.example.redbounce.adaptive_mod.client.config

data class CustomHudProfile(
    var id: String,
    var name: String,
    var snapshot: AdaptiveHudConfig? = null
)
