/*
 * Entrypoint for Fabric data generation; its hook receives the generator but has an empty body, so
 * this mod adds no providers.
 */
package org.example.redbounce.adaptive_mod.client

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator

/**
 * Fabric data generation entrypoint.
 *
 * @see DataGeneratorEntrypoint
 */
class Adaptive_modDataGenerator : DataGeneratorEntrypoint {
    override fun onInitializeDataGenerator(fabricDataGenerator: FabricDataGenerator) {
    }
}
