/*
 * Holds the mod id shared across the mod, a logger named by that id, and the common startup hook.
 */
package org.example.redbounce.adaptive_mod

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** Common mod entry point. */
object Adaptive_mod {
    const val MOD_ID = "adaptive_mod"
    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    fun initialize() {
    }
}
