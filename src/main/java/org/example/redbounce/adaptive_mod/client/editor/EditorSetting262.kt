/*
 * Describes one editable setting in the editor. Each subclass pairs an id, a page and fallback
 * labels with lambdas that read and write an AdaptiveHudConfig, so the editor can show and change
 * a value without naming config fields itself. Labels are looked up on every access through
 * AdaptiveI18n, with the fallback strings passed along.
 */
package org.example.redbounce.adaptive_mod.client.editor

import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfig
import org.example.redbounce.adaptive_mod.client.i18n.AdaptiveI18n

sealed class EditorSetting262(
    val id: String,
    val page: EditorPage262,
    private val fallbackSection: String,
    private val fallbackTitle: String,
    private val fallbackDescription: String
) {
    /**
     * The key comes from the fallback section text via toLocalizationKey, so settings with the
     * same section string share one key.
     */
    val section: String
        get() = AdaptiveI18n.trFallback(
            "screen.adaptive_mod.editor262.section.${fallbackSection.toLocalizationKey()}",
            fallbackSection
        )

    val title: String
        get() = AdaptiveI18n.trFallback("screen.adaptive_mod.editor262.setting.$id", fallbackTitle)

    val description: String
        get() = AdaptiveI18n.trFallback(
            "screen.adaptive_mod.editor262.setting.$id.desc",
            fallbackDescription
        )

    /**
     * flip returns Unit, so it must change the passed config in place.
     */
    class Toggle(
        id: String,
        page: EditorPage262,
        section: String,
        title: String,
        description: String,
        val value: (AdaptiveHudConfig) -> Boolean,
        val flip: (AdaptiveHudConfig) -> Unit
    ) : EditorSetting262(id, page, section, title, description)

    /**
     * Nothing here clamps the value to min..max or rounds it to step.
     */
    class Slider(
        id: String,
        page: EditorPage262,
        section: String,
        title: String,
        description: String,
        val min: Int,
        val max: Int,
        val step: Int,
        val value: (AdaptiveHudConfig) -> Int,
        val set: (AdaptiveHudConfig, Int) -> Unit,
        val suffix: String = ""
    ) : EditorSetting262(id, page, section, title, description)

    /**
     * Unlike Slider, it has no range, step or suffix fields.
     */
    class ColorCycle(
        id: String,
        page: EditorPage262,
        section: String,
        title: String,
        description: String,
        val value: (AdaptiveHudConfig) -> Int,
        val set: (AdaptiveHudConfig, Int) -> Unit
    ) : EditorSetting262(id, page, section, title, description)
}
