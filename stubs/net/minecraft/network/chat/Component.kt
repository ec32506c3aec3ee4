// Stand-in for Minecraft 26.2's Component (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.network.chat

import com.google.gson.JsonParser

interface Component {
    val string: String

    companion object {
        /** Resolved through the mods' en_us.json files each time [string] is read; an unknown key reads as the key. */
        @JvmStatic
        fun translatable(key: String, vararg args: Any?): Component = Translatable(key, args)

        @JvmStatic
        fun literal(text: String): Component = Literal(text)
    }
}

private class Literal(override val string: String) : Component

private class Translatable(private val key: String, private val args: Array<out Any?>) : Component {
    override val string: String
        get() {
            val template = EnUs.entries[key] ?: return key
            var next = 0
            return FORMAT.replace(template) { match ->
                if (match.groupValues[2] == "%") return@replace "%"
                val index = match.groupValues[1].toIntOrNull()?.minus(1) ?: next++
                if (index !in args.indices) return@replace match.value
                when (val arg = args[index]) {
                    is Component -> arg.string
                    else -> arg.toString()
                }
            }
        }

    companion object {
        private val FORMAT = Regex("%(?:(\\d+)\\$)?([s%])")
    }
}

/** The en_us.json of every mod whose fabric.mod.json is on the classpath, read once. */
private object EnUs {
    val entries: Map<String, String> by lazy {
        val loader = EnUs::class.java.classLoader
        val out = HashMap<String, String>()
        for (modJson in loader.getResources("fabric.mod.json")) {
            val modId = modJson.openStream().reader().use { JsonParser.parseReader(it).asJsonObject["id"].asString }
            for (lang in loader.getResources("assets/$modId/lang/en_us.json")) {
                lang.openStream().reader(Charsets.UTF_8).use { reader ->
                    JsonParser.parseReader(reader).asJsonObject.entrySet().forEach { (k, v) -> out[k] = v.asString }
                }
            }
        }
        out
    }
}
