/*
 * Manages HUD visibility profiles on an AdaptiveHudConfig. Built-in presets overwrite groups of
 * show flags in place. Custom slots each hold a full copy of the config. Saving copies the live
 * config into a slot, loading builds a new config from a slot's snapshot, and export and import go
 * through pretty-printed Gson JSON. Every stored or exported snapshot passes through
 * snapshotForStorage, which empties its profile list and marks it CUSTOM, so snapshots never nest
 * further profiles. Slot ids and names are rebuilt from the slot index on each save, rename, clone
 * and normalize, so the id "custom_N" stays tied to index N-1.
 */
package org.example.redbounce.adaptive_mod.client.hud

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfig
import org.example.redbounce.adaptive_mod.client.config.CustomHudProfile
import org.example.redbounce.adaptive_mod.client.i18n.AdaptiveI18n

object AdaptiveHudProfiles {
    /**
     * Whitespace from pretty printing does not affect parsing, so importProfile also accepts
     * compact JSON.
     */
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * The name is trimmed before truncation, so a 25-character name keeps only its first 20
     * characters.
     */
    const val MAX_CUSTOM_PROFILE_NAME_LENGTH: Int = 20

    /**
     * normalizeCustomProfiles always returns exactly this many slots, with ids custom_1 to
     * custom_3.
     */
    const val CUSTOM_PROFILE_SLOTS: Int = 3

    /**
     * Changes the config in place. CUSTOM has no fixed flag set, so it returns before
     * currentProfile is touched and the current profile stays as it was.
     */
    fun applyPreset(config: AdaptiveHudConfig, preset: HudProfilePreset) {
        when (preset) {
            HudProfilePreset.PVP -> applyPvp(config)
            HudProfilePreset.BUILD -> applyBuild(config)
            HudProfilePreset.MINING -> applyMining(config)
            HudProfilePreset.CUSTOM -> return
        }
        config.currentProfile = preset.id
    }

    /**
     * Returns null for an index outside the list or a slot with no snapshot. The caller's config
     * is left unchanged. The result takes its flags from the snapshot but re-clones the caller's
     * slot list, so loading one slot keeps the other slots.
     */
    fun loadCustomProfile(config: AdaptiveHudConfig, slotIndex: Int): AdaptiveHudConfig? {
        val profile = config.customProfiles.getOrNull(slotIndex) ?: return null
        val snapshot = profile.snapshot ?: return null
        return snapshot.copy(
            currentProfile = profile.id,
            customProfiles = cloneCustomProfiles(config.customProfiles),
        )
    }

    /**
     * Returns false only for an index outside the list. Otherwise it overwrites the slot's
     * snapshot with the live config and makes that slot the current profile.
     */
    fun saveCustomProfile(config: AdaptiveHudConfig, slotIndex: Int): Boolean {
        val profile = config.customProfiles.getOrNull(slotIndex) ?: return false
        // The id is re-derived so that a slot carrying a stale id is corrected, for example index
        // 1 always becomes "custom_2".
        profile.id = customProfileId(slotIndex)
        profile.name = sanitizeCustomProfileName(profile.name, slotIndex)
        profile.snapshot = snapshotForStorage(config)
        config.currentProfile = profile.id
        return true
    }

    /**
     * An index outside the list is ignored without any error. A blank name falls back to "Custom
     * N".
     */
    fun renameCustomProfile(config: AdaptiveHudConfig, slotIndex: Int, name: String) {
        val profile = config.customProfiles.getOrNull(slotIndex) ?: return
        profile.id = customProfileId(slotIndex)
        profile.name = sanitizeCustomProfileName(name, slotIndex)
    }

    /**
     * One-based: index 0 gives "custom_1".
     */
    fun customProfileId(slotIndex: Int): String = "custom_${slotIndex + 1}"

    /**
     * Besides the three preset ids, the fixed ids "default", "survival", "builder" and "crystal"
     * also count as built-in.
     */
    fun isBuiltInProfile(id: String): Boolean {
        return id == "default" ||
            id == HudProfilePreset.PVP.id || id == "survival" ||
            id == HudProfilePreset.BUILD.id || id == "builder" ||
            id == "crystal" ||
            id == HudProfilePreset.MINING.id
    }

    /**
     * This only checks the prefix, so an id such as "custom_9" also passes even though there are
     * only three slots.
     */
    fun isCustomProfile(id: String): Boolean = id.startsWith("custom_")

    fun displayName(config: AdaptiveHudConfig, profileId: String): String {
        // Preset ids are checked first and shown through their translation key, falling back to
        // the id in upper case when no translation is found.
        HudProfilePreset.entries.firstOrNull { it.id == profileId }?.let { return AdaptiveI18n.trFallback(it.translationKey, it.id.uppercase()) }
        return when (profileId) {
            "default" -> AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.default")
            "survival" -> AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.survival")
            "builder" -> AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.builder")
            "crystal" -> AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.crystal")
            else -> {
                // Looks up a custom slot by id. A missing slot or a blank name falls back to the
                // raw profile id.
                val custom = config.customProfiles.firstOrNull { it.id == profileId }
                custom?.name?.takeIf { it.isNotBlank() } ?: profileId
            }
        }
    }

    /**
     * The JSON holds the flags only. The profile list is emptied and currentProfile is set to the
     * CUSTOM id.
     */
    fun exportCurrent(config: AdaptiveHudConfig): String = gson.toJson(snapshotForStorage(config))

    fun importProfile(json: String, existingProfiles: List<CustomHudProfile>): AdaptiveHudConfig? {
        if (json.isBlank()) return null
        // runCatching turns malformed JSON into null, and the elvis operator also covers Gson
        // returning null for a literal "null" document.
        val imported = runCatching { gson.fromJson(json, AdaptiveHudConfig::class.java) }.getOrNull() ?: return null
        // Any profile list inside the imported JSON is discarded. The existing slots are copied
        // over instead, and the result is marked CUSTOM.
        return snapshotForStorage(imported).copy(
            currentProfile = HudProfilePreset.CUSTOM.id,
            customProfiles = cloneCustomProfiles(existingProfiles),
        )
    }

    /**
     * Pads or cuts the list to CUSTOM_PROFILE_SLOTS. A one-item list keeps slot 0 and adds "Custom
     * 2" and "Custom 3" with null snapshots. A five-item list drops the last two.
     */
    fun normalizeCustomProfiles(profiles: List<CustomHudProfile>): MutableList<CustomHudProfile> {
        return (0 until CUSTOM_PROFILE_SLOTS).map { slotIndex ->
            val existing = profiles.getOrNull(slotIndex)
            CustomHudProfile(
                id = customProfileId(slotIndex),
                name = sanitizeCustomProfileName(existing?.name.orEmpty(), slotIndex),
                snapshot = existing?.snapshot?.let(::snapshotForStorage),
            )
        }.toMutableList()
    }

    /**
     * Unlike normalizeCustomProfiles, this keeps the list length. It creates new CustomHudProfile
     * objects, so later in-place edits by saveCustomProfile or renameCustomProfile do not reach
     * the returned config.
     */
    private fun cloneCustomProfiles(profiles: List<CustomHudProfile>): MutableList<CustomHudProfile> {
        return profiles.mapIndexed { slotIndex, profile ->
            profile.copy(
                id = customProfileId(slotIndex),
                name = sanitizeCustomProfileName(profile.name, slotIndex),
                snapshot = profile.snapshot?.let(::snapshotForStorage),
            )
        }.toMutableList()
    }

    /**
     * Emptying customProfiles stops a snapshot from storing the slots themselves, which would
     * otherwise nest every time a slot is saved.
     */
    private fun snapshotForStorage(config: AdaptiveHudConfig): AdaptiveHudConfig {
        return config.copy(
            currentProfile = HudProfilePreset.CUSTOM.id,
            customProfiles = mutableListOf(),
        )
    }

    private fun sanitizeCustomProfileName(name: String, slotIndex: Int): String {
        val trimmed = name.trim()
        // For example, "  Base  " becomes "Base", and an empty name at index 2 becomes "Custom 3".
        return if (trimmed.isEmpty()) "Custom ${slotIndex + 1}" else trimmed.take(MAX_CUSTOM_PROFILE_NAME_LENGTH)
    }

    /**
     * Combat layout: the world and builder HUDs, placement hint and build and mine rates are off,
     * while combat supplies such as totems, apples, pearls and arrows are on.
     */
    private fun applyPvp(config: AdaptiveHudConfig) {
        config.showCoordinates = true
        config.showWorldHud = false
        config.showPerformanceHud = true
        config.showBuilderHud = false
        config.showTargetHud = true
        config.showStatusHud = true
        config.showArmorHud = true
        config.showHandsHud = true
        config.showSuppliesHud = true
        config.showBackground = true
        config.animateHud = true

        config.showPing = true
        config.showFps = true
        config.showSpeed = true
        config.showMemoryUsage = false
        config.showTpsEstimate = true
        config.showPacketRates = true
        config.showPacketLossEstimate = true
        config.showPerformanceGraphs = true

        config.showTargetBlock = true
        config.showPlacementHint = false
        config.showTargetFace = true
        config.showReachDistance = true
        config.showHeightDelta = false
        config.showBuildRate = false
        config.showMineRate = false

        config.showHealth = true
        config.showAbsorption = true
        config.showArmorValue = true
        config.showHunger = true
        config.showExperience = true
        config.showAttackCooldown = true
        config.showAir = false
        config.showMovementState = true
        config.showEffects = true

        config.showArmorSummary = true
        config.showHeldItemStatus = true

        config.showTotemCount = true
        config.showGoldenAppleCount = true
        config.showPearlCount = true
        config.showRocketCount = true
        config.showArrowCount = true
        config.showFoodCount = true
        config.showTorchCount = false
        config.showBlockReserve = false
        config.showEmptySlots = true
        config.showShulkerReserve = false
        config.showEnderChestCount = false
        config.showSupplyAlerts = true
    }

    /**
     * Building layout: the builder HUD, placement hint, build rate, height delta and block, torch,
     * shulker and ender chest reserves are on. The armor HUD, absorption, attack cooldown and
     * effects are off.
     */
    private fun applyBuild(config: AdaptiveHudConfig) {
        config.showCoordinates = true
        config.showWorldHud = true
        config.showPerformanceHud = true
        config.showBuilderHud = true
        config.showTargetHud = true
        config.showStatusHud = true
        config.showArmorHud = false
        config.showHandsHud = true
        config.showSuppliesHud = true
        config.showBackground = true
        config.animateHud = true

        config.showPing = true
        config.showFps = true
        config.showSpeed = true
        config.showMemoryUsage = true
        config.showTpsEstimate = true
        config.showPacketRates = true
        config.showPacketLossEstimate = false
        config.showPerformanceGraphs = true

        config.showTargetBlock = true
        config.showPlacementHint = true
        config.showTargetFace = true
        config.showReachDistance = true
        config.showHeightDelta = true
        config.showBuildRate = true
        config.showMineRate = false

        config.showHealth = true
        config.showAbsorption = false
        config.showArmorValue = true
        config.showHunger = true
        config.showExperience = true
        config.showAttackCooldown = false
        config.showAir = false
        config.showMovementState = true
        config.showEffects = false

        config.showArmorSummary = false
        config.showHeldItemStatus = true

        config.showTotemCount = true
        config.showGoldenAppleCount = false
        config.showPearlCount = true
        config.showRocketCount = true
        config.showArrowCount = false
        config.showFoodCount = true
        config.showTorchCount = true
        config.showBlockReserve = true
        config.showEmptySlots = true
        config.showShulkerReserve = true
        config.showEnderChestCount = true
        config.showSupplyAlerts = true
    }

    /**
     * Mining layout: mine rate, air, height delta and the storage reserves are on. Build rate,
     * placement hint and rocket and arrow counts are off.
     */
    private fun applyMining(config: AdaptiveHudConfig) {
        config.showCoordinates = true
        config.showWorldHud = true
        config.showPerformanceHud = true
        config.showBuilderHud = true
        config.showTargetHud = true
        config.showStatusHud = true
        config.showArmorHud = true
        config.showHandsHud = true
        config.showSuppliesHud = true
        config.showBackground = true
        config.animateHud = true

        config.showPing = true
        config.showFps = true
        config.showSpeed = true
        config.showMemoryUsage = true
        config.showTpsEstimate = true
        config.showPacketRates = true
        config.showPacketLossEstimate = false
        config.showPerformanceGraphs = true

        config.showTargetBlock = true
        config.showPlacementHint = false
        config.showTargetFace = true
        config.showReachDistance = true
        config.showHeightDelta = true
        config.showBuildRate = false
        config.showMineRate = true

        config.showHealth = true
        config.showAbsorption = false
        config.showArmorValue = true
        config.showHunger = true
        config.showExperience = true
        config.showAttackCooldown = false
        config.showAir = true
        config.showMovementState = true
        config.showEffects = false

        config.showArmorSummary = true
        config.showHeldItemStatus = true

        config.showTotemCount = true
        config.showGoldenAppleCount = false
        config.showPearlCount = true
        config.showRocketCount = false
        config.showArrowCount = false
        config.showFoodCount = true
        config.showTorchCount = true
        config.showBlockReserve = true
        config.showEmptySlots = true
        config.showShulkerReserve = true
        config.showEnderChestCount = true
        config.showSupplyAlerts = true
        // Only this preset sets showLightLevel. The PvP and build presets leave it at whatever
        // value it already had.
        config.showLightLevel = true
    }
}
