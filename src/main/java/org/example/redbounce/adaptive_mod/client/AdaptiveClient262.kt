/*
 * Client-side wiring for the HUD and building features. The first call to initialize loads the HUD
 * config, registers the HUD renderer and eighteen key mappings, then hooks the end of every client
 * tick. Each tick advances the building assist controller first, then drains each key's queued
 * clicks in a fixed order. Those clicks open screens, flip config flags through
 * AdaptiveHudConfigManager.update, set or clear the build anchor, or apply preset and custom
 * profiles. Each key action except opening a screen reports its result as an overlay message to
 * the local player, if there is one.
 */
package org.example.redbounce.adaptive_mod.client

import com.mojang.blaze3d.platform.InputConstants

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier

import org.example.redbounce.adaptive_mod.client.build.BuildingAssistController262
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfig
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfigManager
import org.example.redbounce.adaptive_mod.client.hud.AdaptiveHudProfiles
import org.example.redbounce.adaptive_mod.client.hud.AdaptiveHudRenderer262
import org.example.redbounce.adaptive_mod.client.hud.HudProfilePreset
import org.example.redbounce.adaptive_mod.client.i18n.AdaptiveI18n
import org.example.redbounce.adaptive_mod.client.screen.AdaptiveHudEditorScreen262
import org.example.redbounce.adaptive_mod.client.screen.ProfileQuickSwitchScreen262
import org.lwjgl.glfw.GLFW

object AdaptiveClient262 {
    /**
     * Every key field is assigned only in registerKeys; reading one before initialize has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var openEditorKey: KeyMapping
    private lateinit var toggleHudKey: KeyMapping
    private lateinit var toggleCoordinatesKey: KeyMapping
    private lateinit var toggleBuilderKey: KeyMapping
    private lateinit var toggleArmorKey: KeyMapping
    private lateinit var toggleHandsKey: KeyMapping
    private lateinit var toggleSuppliesKey: KeyMapping
    private lateinit var toggleAutoRefillKey: KeyMapping
    private lateinit var togglePaletteKey: KeyMapping
    private lateinit var setAnchorKey: KeyMapping
    private lateinit var clearAnchorKey: KeyMapping
    private lateinit var openProfileMenuKey: KeyMapping
    private lateinit var profilePvpKey: KeyMapping
    private lateinit var profileBuildKey: KeyMapping
    private lateinit var profileMiningKey: KeyMapping
    private lateinit var profileCustomOneKey: KeyMapping
    private lateinit var profileCustomTwoKey: KeyMapping
    private lateinit var profileCustomThreeKey: KeyMapping
    /**
     * Set before any registration work, so a second initialize call returns early and cannot
     * register the renderer, keys or tick listener twice.
     */
    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true

        // Config is loaded before the renderer and tick listener are registered, so their first
        // callbacks run after loading.
        AdaptiveHudConfigManager.load()
        AdaptiveHudRenderer262.register()
        registerKeys()
        // The controller ticks before keys are handled, so an anchor set or cleared by a key press
        // is first seen by the controller on the following tick.
        ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick { client ->
            BuildingAssistController262.tick(client)
            handleKeys(client)
        })
    }

    private fun registerKeys() {
        // Registers the adaptive_mod:general category, which groups all of this object's key
        // mappings.
        val category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("adaptive_mod", "general"))
        openEditorKey = key("key.adaptive_mod.open_editor", GLFW.GLFW_KEY_O, category)
        toggleHudKey = key("key.adaptive_mod.toggle_hud", GLFW.GLFW_KEY_H, category)
        toggleCoordinatesKey = key("key.adaptive_mod.toggle_coordinates", GLFW.GLFW_KEY_J, category)
        toggleBuilderKey = key("key.adaptive_mod.toggle_builder", GLFW.GLFW_KEY_K, category)
        toggleArmorKey = key("key.adaptive_mod.toggle_armor", GLFW.GLFW_KEY_L, category)
        toggleHandsKey = key("key.adaptive_mod.toggle_hands", GLFW.GLFW_KEY_U, category)
        toggleSuppliesKey = key("key.adaptive_mod.toggle_supplies", GLFW.GLFW_KEY_I, category)
        toggleAutoRefillKey = key("key.adaptive_mod.toggle_refill", GLFW.GLFW_KEY_Y, category)
        togglePaletteKey = key("key.adaptive_mod.toggle_palette", GLFW.GLFW_KEY_P, category)
        setAnchorKey = key("key.adaptive_mod.set_anchor", GLFW.GLFW_KEY_V, category)
        clearAnchorKey = key("key.adaptive_mod.clear_anchor", GLFW.GLFW_KEY_B, category)
        openProfileMenuKey = key("key.adaptive_mod.open_profile_menu", GLFW.GLFW_KEY_N, category)
        // F6 to F8 select the three presets, and F9 to F11 select custom profile slots 0 to 2.
        profilePvpKey = key("key.adaptive_mod.profile_pvp", GLFW.GLFW_KEY_F6, category)
        profileBuildKey = key("key.adaptive_mod.profile_build", GLFW.GLFW_KEY_F7, category)
        profileMiningKey = key("key.adaptive_mod.profile_mining", GLFW.GLFW_KEY_F8, category)
        profileCustomOneKey = key("key.adaptive_mod.profile_custom_1", GLFW.GLFW_KEY_F9, category)
        profileCustomTwoKey = key("key.adaptive_mod.profile_custom_2", GLFW.GLFW_KEY_F10, category)
        profileCustomThreeKey = key("key.adaptive_mod.profile_custom_3", GLFW.GLFW_KEY_F11, category)
    }

    /**
     * Builds a keyboard mapping (KEYSYM, addressed by GLFW key code) with the given translation id
     * and default key, registers it with Fabric, and returns the registered mapping.
     */
    private fun key(id: String, code: Int, category: KeyMapping.Category): KeyMapping =
        KeyMappingHelper.registerKeyMapping(KeyMapping(id, InputConstants.Type.KEYSYM, code, category))

    /**
     * Each while loop drains every click queued since the last tick, so two presses of a toggle
     * key within one tick flip the flag twice and leave it where it started.
     */
    private fun handleKeys(client: Minecraft) {
        while (openEditorKey.consumeClick()) client.setScreenAndShow(AdaptiveHudEditorScreen262(null))
        while (openProfileMenuKey.consumeClick()) client.setScreenAndShow(ProfileQuickSwitchScreen262(null))
        while (toggleHudKey.consumeClick()) toggle(client, "screen.adaptive_mod.editor262.toggle.hud") { it.hudEnabled = !it.hudEnabled }
        while (toggleCoordinatesKey.consumeClick()) toggle(client, "screen.adaptive_mod.editor262.toggle.coordinates") { it.showCoordinates = !it.showCoordinates }
        // The target HUD flag is forced to match the new builder flag, so builder off with target
        // on becomes both on after one press.
        while (toggleBuilderKey.consumeClick()) toggle(client, "screen.adaptive_mod.editor262.toggle.build") { it.showBuilderHud = !it.showBuilderHud; it.showTargetHud = it.showBuilderHud }
        while (toggleArmorKey.consumeClick()) toggle(client, "screen.adaptive_mod.editor262.toggle.armor") { it.showArmorHud = !it.showArmorHud }
        while (toggleHandsKey.consumeClick()) toggle(client, "screen.adaptive_mod.editor262.toggle.hands") { it.showHandsHud = !it.showHandsHud }
        while (toggleSuppliesKey.consumeClick()) toggle(client, "screen.adaptive_mod.editor262.toggle.supplies") { it.showSuppliesHud = !it.showSuppliesHud }
        while (toggleAutoRefillKey.consumeClick()) toggle(client, "screen.adaptive_mod.editor262.toggle.auto_refill") { it.autoRefillBlocks = !it.autoRefillBlocks }
        while (togglePaletteKey.consumeClick()) toggle(client, "screen.adaptive_mod.editor262.toggle.palette") { it.paletteRandomizerEnabled = !it.paletteRandomizerEnabled }
        while (setAnchorKey.consumeClick()) {
            // With no player (for example outside a world), continue skips only this click; the
            // loop still drains the rest, so presses are not carried over to later ticks. The
            // anchor is the Y of the player's block position.
            val anchorY = client.player?.blockPosition()?.y ?: continue
            BuildingAssistController262.setBuildAnchorY(anchorY)
            overlay(client, AdaptiveI18n.text("message.adaptive_mod.anchor_set", anchorY))
        }
        // Clearing needs no player; without one the confirmation message is simply not shown.
        while (clearAnchorKey.consumeClick()) {
            BuildingAssistController262.clearBuildAnchorY()
            overlay(client, AdaptiveI18n.text("message.adaptive_mod.anchor_cleared"))
        }
        while (profilePvpKey.consumeClick()) applyProfile(client, HudProfilePreset.PVP)
        while (profileBuildKey.consumeClick()) applyProfile(client, HudProfilePreset.BUILD)
        while (profileMiningKey.consumeClick()) applyProfile(client, HudProfilePreset.MINING)
        while (profileCustomOneKey.consumeClick()) applyCustomProfile(client, 0)
        while (profileCustomTwoKey.consumeClick()) applyCustomProfile(client, 1)
        while (profileCustomThreeKey.consumeClick()) applyCustomProfile(client, 2)
    }

    /**
     * Applies the mutation inside AdaptiveHudConfigManager.update, then shows the translated label
     * in a toggled message that does not state the new on or off value.
     */
    private fun toggle(client: Minecraft, label: String, update: (AdaptiveHudConfig) -> Unit) {
        AdaptiveHudConfigManager.update { update(it) }
        overlay(client, AdaptiveI18n.text("message.adaptive_mod.editor262.toggled", AdaptiveI18n.tr(label)))
    }

    /**
     * The preset is applied to the current config inside update. The label comes from trFallback
     * with the preset's translation key and its upper-cased id, so an id of pvp yields PVP.
     */
    private fun applyProfile(client: Minecraft, preset: HudProfilePreset) {
        AdaptiveHudConfigManager.update { AdaptiveHudProfiles.applyPreset(it, preset) }
        overlay(
            client,
            AdaptiveI18n.text(
                "message.adaptive_mod.profile_applied",
                AdaptiveI18n.trFallback(preset.translationKey, preset.id.uppercase()),
            ),
        )
    }

    /**
     * Slot indexes are 0 to 2 but are shown to the user as 1 to 3.
     */
    private fun applyCustomProfile(client: Minecraft, slotIndex: Int) {
        val profile = AdaptiveHudProfiles.loadCustomProfile(AdaptiveHudConfigManager.config, slotIndex) ?: run {
            overlay(
                client,
                AdaptiveI18n.text(
                    "message.adaptive_mod.profile_missing",
                    AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.custom_slot", slotIndex + 1),
                ),
            )
            // A missing profile leaves the config untouched and ends here after the missing
            // message.
            return
        }
        // The loaded profile replaces the whole config through replace rather than being merged
        // through update.
        AdaptiveHudConfigManager.replace(profile)
        overlay(
            client,
            AdaptiveI18n.text(
                "message.adaptive_mod.profile_applied",
                AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.custom_slot", slotIndex + 1),
            ),
        )
    }

    /** Shows the text as an overlay message to the local player, if there is one. */
    private fun overlay(client: Minecraft, text: Component) {
        // The safe call drops the message silently when there is no player.
        client.player?.sendOverlayMessage(text)
    }
}
