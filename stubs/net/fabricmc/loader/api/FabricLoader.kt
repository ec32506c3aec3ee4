// Stand-in for Fabric Loader's FabricLoader, written from adaptive_mod's calls; not Fabric's code.
package net.fabricmc.loader.api

import java.nio.file.Path
import java.nio.file.Paths

class FabricLoader private constructor() {
    /** Where mods keep their config files; hosts and tests point it at a folder of their own. */
    var configDir: Path = Paths.get("config")

    companion object {
        private val INSTANCE = FabricLoader()

        @JvmStatic
        fun getInstance(): FabricLoader = INSTANCE
    }
}
