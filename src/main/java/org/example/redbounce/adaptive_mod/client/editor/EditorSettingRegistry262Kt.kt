@file:JvmName("EditorSettingRegistry262Kt")

package org.example.redbounce.adaptive_mod.client.editor

import java.util.Locale

/**
 * "Glass & Opacity" becomes "glass_opacity": runs of other characters collapse to one underscore,
 * and outer ones are trimmed.
 */
internal fun String.toLocalizationKey(): String =
    lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "_").trim('_')
