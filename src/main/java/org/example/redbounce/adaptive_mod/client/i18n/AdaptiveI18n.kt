/*
 * Builds translatable chat components and resolves them to plain strings, optionally substituting
 * a caller-supplied fallback.
 */
package org.example.redbounce.adaptive_mod.client.i18n

import net.minecraft.network.chat.Component

object AdaptiveI18n {
    fun text(key: String, vararg args: Any?): Component = Component.translatable(key, *args)

    fun tr(key: String, vararg args: Any?): String = text(key, *args).string

    fun trFallback(key: String, fallback: String, vararg args: Any?): String {
        val value = tr(key, *args)
        // A result equal to the key is treated as untranslated, so the fallback is returned.
        return if (value == key) fallback else value
    }
}
