/*
 * Holds every setting the mod reads and writes: the show flags for each HUD window, the low-supply
 * thresholds, window positions, text and background colours, and the active profile id with its
 * custom profile slots. AdaptiveHudConfigManager keeps one live instance of it. Its update call
 * changes that instance in place, and its replace call swaps in a whole new one. Both write the
 * result out as JSON. Readers such as HudWindowCatalog262 and the editor reach fields through
 * lambdas or settings that are given a config, so they keep no copies of the values.
 */
package org.example.redbounce.adaptive_mod.client.config

/**
 * Every setting of the HUD, the building assists and the profiles, saved as adaptive_mod.json.
 * Every parameter has a default, so Gson gets a no-argument constructor and a file that lacks a
 * field keeps its default. Window places fit a 640x360 GUI without overlap, and the colours come
 * from AdaptiveTheme's dark palette.
 */
data class AdaptiveHudConfig(
    var hudEnabled: Boolean = true,
    var showBackground: Boolean = true,
    var animateHud: Boolean = true,

    var showCoordinates: Boolean = true,
    var showWorldHud: Boolean = true,
    var showPerformanceHud: Boolean = true,
    var showTargetHud: Boolean = true,
    var showBuilderHud: Boolean = true,
    var showStatusHud: Boolean = true,
    var showArmorHud: Boolean = true,
    var showHandsHud: Boolean = true,
    var showSuppliesHud: Boolean = true,

    var showBlockCoordinates: Boolean = true,
    var showCrossDimensionCoords: Boolean = true,
    var showFacing: Boolean = true,
    var showChunkCoordinates: Boolean = true,
    var showYawPitch: Boolean = false,

    var showDimension: Boolean = true,
    var showBiome: Boolean = true,
    var showBiomeTemperature: Boolean = false,
    var showLightLevel: Boolean = false,
    var showWorldTime: Boolean = true,
    var showWeather: Boolean = true,
    var showDayCounter: Boolean = true,
    var showMoonPhase: Boolean = false,

    var showFps: Boolean = true,
    var showSpeed: Boolean = true,
    var showPing: Boolean = true,
    var showMemoryUsage: Boolean = false,
    var showTpsEstimate: Boolean = true,
    var showPacketRates: Boolean = false,
    var showPacketLossEstimate: Boolean = false,
    var showPerformanceGraphs: Boolean = false,

    var showTargetBlock: Boolean = true,
    var showPlacementHint: Boolean = true,
    var showTargetFace: Boolean = true,
    var showReachDistance: Boolean = true,
    var showHeightDelta: Boolean = false,
    var showChunkEdgeDistance: Boolean = false,
    var showSelectedBlockCount: Boolean = true,
    var showBuildAnchor: Boolean = true,
    var showBuildRate: Boolean = true,
    var showMineRate: Boolean = true,
    var autoRefillBlocks: Boolean = true,
    var paletteRandomizerEnabled: Boolean = false,
    /** Int.MIN_VALUE while no anchor is set. */
    var buildAnchorY: Int = Int.MIN_VALUE,

    var showHealth: Boolean = true,
    var showAbsorption: Boolean = false,
    var showArmorValue: Boolean = true,
    var showHunger: Boolean = true,
    var showExperience: Boolean = true,
    var showAttackCooldown: Boolean = false,
    var showAir: Boolean = true,
    var showMovementState: Boolean = true,
    var showEffects: Boolean = true,
    var showHeldItemStatus: Boolean = true,
    var showArmorSummary: Boolean = true,

    var showTotemCount: Boolean = true,
    var showPearlCount: Boolean = true,
    var showRocketCount: Boolean = true,
    var showArrowCount: Boolean = true,
    var showFoodCount: Boolean = true,
    var showTorchCount: Boolean = false,
    var showGoldenAppleCount: Boolean = false,
    var showEmptySlots: Boolean = false,
    var showBlockReserve: Boolean = true,
    var showShulkerReserve: Boolean = false,
    var showEnderChestCount: Boolean = false,
    var showSupplyAlerts: Boolean = true,
    var lowTotemThreshold: Int = 1,
    var lowRocketThreshold: Int = 16,
    var lowPearlThreshold: Int = 4,
    var lowFoodThreshold: Int = 8,
    var lowDurabilityThresholdPercent: Int = 10,
    var lowDurabilityUnitsThreshold: Int = 20,

    var coordinatesX: Int = 4,
    var coordinatesY: Int = 4,
    var worldX: Int = 4,
    var worldY: Int = 136,
    var performanceX: Int = 4,
    var performanceY: Int = 250,
    var targetX: Int = 160,
    var targetY: Int = 4,
    var builderX: Int = 300,
    var builderY: Int = 4,
    var statusX: Int = 512,
    var statusY: Int = 4,
    var armorX: Int = 512,
    var armorY: Int = 154,
    var handsX: Int = 512,
    var handsY: Int = 258,
    var suppliesX: Int = 390,
    var suppliesY: Int = 154,

    var coordinatesColor: Int = 0x4FD1E4,
    var worldColor: Int = 0x63D6A7,
    var performanceColor: Int = 0xF3C97A,
    var builderColor: Int = 0x4FD1E4,
    var statusColor: Int = 0xFF6E7A,
    var armorTextColor: Int = 0xB8C1CC,
    var handsTextColor: Int = 0xF2F5F9,
    var utilityTextColor: Int = 0x63D6A7,
    var warningColor: Int = 0xFF6E7A,
    var backgroundColor: Int = 0x11161D,
    var backgroundOpacity: Int = 180,
    var backgroundPadding: Int = 6,

    var currentProfile: String = "default",
    var customProfiles: MutableList<CustomHudProfile> = defaultCustomProfiles()
)

/**
 * Builds a new list on each call. Kotlin evaluates a default argument on every constructor call,
 * so each AdaptiveHudConfig made without this argument gets its own three slots, custom_1 to
 * custom_3, and never shares one mutable list with another config. After a load the list goes
 * through AdaptiveHudProfiles.normalizeCustomProfiles. The editor marks a slot as active when
 * currentProfile equals its id, and it shows only the first CUSTOM_PROFILE_SLOTS entries.
 */
fun defaultCustomProfiles(): MutableList<CustomHudProfile> = mutableListOf(
    CustomHudProfile("custom_1", "Custom 1"),
    CustomHudProfile("custom_2", "Custom 2"),
    CustomHudProfile("custom_3", "Custom 3")
)
