// Stand-in for Fabric API's DataGeneratorEntrypoint and FabricDataGenerator, written from adaptive_mod's calls; not Fabric's code.
package net.fabricmc.fabric.api.datagen.v1

fun interface DataGeneratorEntrypoint {
    fun onInitializeDataGenerator(fabricDataGenerator: FabricDataGenerator)
}

class FabricDataGenerator
