/*
 * Fabric client entrypoint that hands startup to AdaptiveClient262.initialize, which ignores
 * repeat calls.
 */
package org.example.redbounce.adaptive_mod.client

import net.fabricmc.api.ClientModInitializer

/** Fabric client loader entrypoint. */
class Adaptive_modClient : ClientModInitializer {
    override fun onInitializeClient() {
        AdaptiveClient262.initialize()
    }
}
