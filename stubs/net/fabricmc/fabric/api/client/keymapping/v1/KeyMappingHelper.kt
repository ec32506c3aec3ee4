// Stand-in for Fabric API's KeyMappingHelper, written from adaptive_mod's calls; not Fabric's code.
package net.fabricmc.fabric.api.client.keymapping.v1

import net.minecraft.client.KeyMapping

object KeyMappingHelper {
    /** Adds the mapping to [KeyMapping.ALL], so [KeyMapping.click] reaches it, and returns it. */
    @JvmStatic
    fun registerKeyMapping(mapping: KeyMapping): KeyMapping {
        // Duplicates are kept here; Fabric rejects a second mapping with the same name.
        KeyMapping.ALL += mapping
        return mapping
    }
}
