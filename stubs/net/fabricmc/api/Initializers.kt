// Stand-in for Fabric Loader's ModInitializer and ClientModInitializer, written from adaptive_mod's calls; not Fabric's code.
package net.fabricmc.api

fun interface ModInitializer {
    fun onInitialize()
}

fun interface ClientModInitializer {
    fun onInitializeClient()
}
