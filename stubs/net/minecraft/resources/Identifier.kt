// Stand-in for Minecraft 26.2's Identifier and ResourceKey (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.resources

data class Identifier(val namespace: String, val path: String) {
    override fun toString(): String = "$namespace:$path"

    companion object {
        @JvmStatic
        fun fromNamespaceAndPath(namespace: String, path: String): Identifier = Identifier(namespace, path)
    }
}

/** Names a value in a registry, e.g. minecraft:plains in minecraft:worldgen/biome. */
data class ResourceKey<T>(private val id: Identifier) {
    fun identifier(): Identifier = id
}
