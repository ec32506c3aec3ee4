/*
 * Hands Fabric's common initialization straight to Adaptive_mod.initialize when the loader starts
 * the mod.
 */
package org.example.redbounce.adaptive_mod

import net.fabricmc.api.ModInitializer

/** Fabric loader entrypoint. */
class FabricAdaptiveMod : ModInitializer {
    override fun onInitialize() {
        Adaptive_mod.initialize()
    }
}
