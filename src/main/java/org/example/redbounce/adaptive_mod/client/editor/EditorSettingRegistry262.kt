/*
 * Builds one fixed, ordered catalog of editor settings for the HUD configuration. Each entry is a
 * toggle, an integer slider or a color cycle. Each is tied to a single AdaptiveHudConfig field
 * through a read lambda and a write lambda. The entries carry a page, section, title and
 * description, and filtered uses these to narrow the catalog to one page and a case-insensitive
 * text match. Three private builder extensions wrap the entry constructors so that each setting
 * takes one call. A separate string extension turns labels into lowercase, underscore-separated
 * keys.
 */
package org.example.redbounce.adaptive_mod.client.editor

import java.util.Locale
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfig

/**
 * As a Kotlin object, the catalog is built once, when the object is first accessed, and the same
 * list instance is shared from then on.
 */
object EditorSettingRegistry262 {
    /**
     * Entries appear in the order of the calls below, and filtered keeps that order. Nothing here
     * checks that ids are distinct, so a new setting needs an id not already used in this list.
     */
    val settings: List<EditorSetting262> = buildList {
        // Every toggle's apply lambda negates the current field instead of setting a given value.
        // One apply turns the option on or off depending on its current state, and two applies
        // restore it. The value lambda only reads the field for display.
        toggle("hud", EditorPage262.WINDOWS, "Global", "HUD enabled", "Turns the complete Adaptive HUD overlay on or off.", { it.hudEnabled }, { it.hudEnabled = !it.hudEnabled })
        toggle("background", EditorPage262.WINDOWS, "Global", "Window background", "Shows premium glass panels behind HUD content.", { it.showBackground }, { it.showBackground = !it.showBackground })
        toggle("animations", EditorPage262.WINDOWS, "Global", "HUD animations", "Animates window appearance, hover, alerts and movement.", { it.animateHud }, { it.animateHud = !it.animateHud })

        // These entries switch whole HUD windows. They share the WINDOWS page with the global
        // switches above but are grouped under their own "Windows" section.
        toggle("coordinates_window", EditorPage262.WINDOWS, "Windows", "Coordinates", "Dedicated position, chunk and direction panel.", { it.showCoordinates }, { it.showCoordinates = !it.showCoordinates })
        toggle("world_window", EditorPage262.WINDOWS, "Windows", "World", "Dimension, biome, light, time and weather panel.", { it.showWorldHud }, { it.showWorldHud = !it.showWorldHud })
        toggle("performance_window", EditorPage262.WINDOWS, "Windows", "Performance", "FPS, ping, TPS estimate and client telemetry.", { it.showPerformanceHud }, { it.showPerformanceHud = !it.showPerformanceHud })
        toggle("target_window", EditorPage262.WINDOWS, "Windows", "Target", "Block under the crosshair and placement information.", { it.showTargetHud }, { it.showTargetHud = !it.showTargetHud })
        toggle("build_window", EditorPage262.WINDOWS, "Windows", "Build", "Building helpers, rates and automation state.", { it.showBuilderHud }, { it.showBuilderHud = !it.showBuilderHud })
        toggle("status_window", EditorPage262.WINDOWS, "Windows", "Status", "Health, armor, food, XP and movement state.", { it.showStatusHud }, { it.showStatusHud = !it.showStatusHud })
        toggle("armor_window", EditorPage262.WINDOWS, "Windows", "Armor", "Armor item durability summary.", { it.showArmorHud }, { it.showArmorHud = !it.showArmorHud })
        toggle("hands_window", EditorPage262.WINDOWS, "Windows", "Hands", "Main-hand and off-hand item state.", { it.showHandsHud }, { it.showHandsHud = !it.showHandsHud })
        toggle("supplies_window", EditorPage262.WINDOWS, "Windows", "Supplies", "Inventory counters and low-stock warnings.", { it.showSuppliesHud }, { it.showSuppliesHud = !it.showSuppliesHud })

        // Entries from here on choose individual lines inside the windows and are spread over the
        // INFO, BUILD, COMBAT and SUPPLIES pages. The section string groups them within a page.
        toggle("block_coordinates", EditorPage262.INFO, "Coordinates", "Block coordinates", "Shows block-aligned X, Y and Z values.", { it.showBlockCoordinates }, { it.showBlockCoordinates = !it.showBlockCoordinates })
        toggle("cross_dimension", EditorPage262.INFO, "Coordinates", "Cross-dimension coords", "Shows linked Nether or Overworld portal coordinates.", { it.showCrossDimensionCoords }, { it.showCrossDimensionCoords = !it.showCrossDimensionCoords })
        toggle("facing", EditorPage262.INFO, "Coordinates", "Facing", "Shows current cardinal facing direction.", { it.showFacing }, { it.showFacing = !it.showFacing })
        toggle("chunk_coordinates", EditorPage262.INFO, "Coordinates", "Chunk coordinates", "Shows current chunk and in-chunk position.", { it.showChunkCoordinates }, { it.showChunkCoordinates = !it.showChunkCoordinates })
        toggle("yaw_pitch", EditorPage262.INFO, "Coordinates", "Yaw / Pitch", "Shows precise camera angles.", { it.showYawPitch }, { it.showYawPitch = !it.showYawPitch })
        toggle("dimension", EditorPage262.INFO, "World", "Dimension", "Shows the current dimension identifier.", { it.showDimension }, { it.showDimension = !it.showDimension })
        toggle("biome", EditorPage262.INFO, "World", "Biome", "Shows the current biome.", { it.showBiome }, { it.showBiome = !it.showBiome })
        toggle("biome_temperature", EditorPage262.INFO, "World", "Biome temperature", "Shows the biome temperature value.", { it.showBiomeTemperature }, { it.showBiomeTemperature = !it.showBiomeTemperature })
        toggle("light", EditorPage262.INFO, "World", "Light level", "Shows sky and block light at the player.", { it.showLightLevel }, { it.showLightLevel = !it.showLightLevel })
        toggle("world_time", EditorPage262.INFO, "World", "World time", "Shows clock time for the current world.", { it.showWorldTime }, { it.showWorldTime = !it.showWorldTime })
        toggle("weather", EditorPage262.INFO, "World", "Weather", "Shows clear, rain or thunder state.", { it.showWeather }, { it.showWeather = !it.showWeather })
        toggle("day_counter", EditorPage262.INFO, "World", "Day counter", "Shows elapsed in-world day count.", { it.showDayCounter }, { it.showDayCounter = !it.showDayCounter })
        toggle("moon_phase", EditorPage262.INFO, "World", "Moon phase", "Shows current lunar phase.", { it.showMoonPhase }, { it.showMoonPhase = !it.showMoonPhase })
        toggle("fps", EditorPage262.INFO, "Performance", "FPS", "Shows current client frames per second.", { it.showFps }, { it.showFps = !it.showFps })
        toggle("speed", EditorPage262.INFO, "Performance", "Speed", "Shows movement speed in blocks per second.", { it.showSpeed }, { it.showSpeed = !it.showSpeed })
        toggle("ping", EditorPage262.INFO, "Performance", "Ping", "Shows server latency.", { it.showPing }, { it.showPing = !it.showPing })
        toggle("memory", EditorPage262.INFO, "Performance", "Memory", "Shows JVM memory usage.", { it.showMemoryUsage }, { it.showMemoryUsage = !it.showMemoryUsage })
        toggle("tps", EditorPage262.INFO, "Performance", "TPS estimate", "Shows client-side server tick estimate.", { it.showTpsEstimate }, { it.showTpsEstimate = !it.showTpsEstimate })
        toggle("packet_rates", EditorPage262.INFO, "Performance", "Packet rates", "Shows packet flow telemetry when available.", { it.showPacketRates }, { it.showPacketRates = !it.showPacketRates })
        toggle("packet_loss", EditorPage262.INFO, "Performance", "Packet loss", "Shows heuristic packet-loss warning.", { it.showPacketLossEstimate }, { it.showPacketLossEstimate = !it.showPacketLossEstimate })
        toggle("performance_graphs", EditorPage262.INFO, "Performance", "Performance graphs", "Shows compact trend graphs.", { it.showPerformanceGraphs }, { it.showPerformanceGraphs = !it.showPerformanceGraphs })

        // Target and build readouts sit on the BUILD page together with the two automation
        // switches at the end of this group.
        toggle("target_block", EditorPage262.BUILD, "Target", "Target block", "Shows the block currently under the crosshair.", { it.showTargetBlock }, { it.showTargetBlock = !it.showTargetBlock })
        toggle("placement_hint", EditorPage262.BUILD, "Target", "Placement hint", "Shows whether placement will replace or attach adjacent.", { it.showPlacementHint }, { it.showPlacementHint = !it.showPlacementHint })
        toggle("target_face", EditorPage262.BUILD, "Target", "Target face", "Shows the target block face.", { it.showTargetFace }, { it.showTargetFace = !it.showTargetFace })
        toggle("reach", EditorPage262.BUILD, "Target", "Reach distance", "Shows distance to the target block.", { it.showReachDistance }, { it.showReachDistance = !it.showReachDistance })
        toggle("height_delta", EditorPage262.BUILD, "Target", "Height delta", "Shows vertical difference to the target.", { it.showHeightDelta }, { it.showHeightDelta = !it.showHeightDelta })
        toggle("chunk_edge", EditorPage262.BUILD, "Build", "Chunk edge distance", "Shows distance to nearest chunk edge.", { it.showChunkEdgeDistance }, { it.showChunkEdgeDistance = !it.showChunkEdgeDistance })
        toggle("selected_blocks", EditorPage262.BUILD, "Build", "Selected block count", "Counts matching blocks for selected build item.", { it.showSelectedBlockCount }, { it.showSelectedBlockCount = !it.showSelectedBlockCount })
        toggle("build_anchor", EditorPage262.BUILD, "Build", "Build anchor", "Shows saved build anchor height.", { it.showBuildAnchor }, { it.showBuildAnchor = !it.showBuildAnchor })
        toggle("build_rate", EditorPage262.BUILD, "Build", "Build rate", "Shows blocks placed per minute.", { it.showBuildRate }, { it.showBuildRate = !it.showBuildRate })
        toggle("mine_rate", EditorPage262.BUILD, "Build", "Mine rate", "Shows blocks mined per minute.", { it.showMineRate }, { it.showMineRate = !it.showMineRate })
        // The last two BUILD entries flip config flags that drive behaviour, not just display. The
        // apply lambda is still a plain negation of the field.
        toggle("auto_refill", EditorPage262.BUILD, "Automation", "Auto refill blocks", "Refills empty hotbar block stacks from inventory.", { it.autoRefillBlocks }, { it.autoRefillBlocks = !it.autoRefillBlocks })
        toggle("palette", EditorPage262.BUILD, "Automation", "Random palette", "Cycles random block hotbar slots while building.", { it.paletteRandomizerEnabled }, { it.paletteRandomizerEnabled = !it.paletteRandomizerEnabled })

        // Player status and equipment readouts all belong to the COMBAT page.
        toggle("health", EditorPage262.COMBAT, "Status", "Health", "Shows current and max health.", { it.showHealth }, { it.showHealth = !it.showHealth })
        toggle("absorption", EditorPage262.COMBAT, "Status", "Absorption", "Shows absorption amount.", { it.showAbsorption }, { it.showAbsorption = !it.showAbsorption })
        toggle("armor_value", EditorPage262.COMBAT, "Status", "Armor value", "Shows armor points.", { it.showArmorValue }, { it.showArmorValue = !it.showArmorValue })
        toggle("hunger", EditorPage262.COMBAT, "Status", "Hunger", "Shows food level.", { it.showHunger }, { it.showHunger = !it.showHunger })
        toggle("experience", EditorPage262.COMBAT, "Status", "Experience", "Shows XP level and progress.", { it.showExperience }, { it.showExperience = !it.showExperience })
        toggle("attack", EditorPage262.COMBAT, "Status", "Attack cooldown", "Shows attack charge.", { it.showAttackCooldown }, { it.showAttackCooldown = !it.showAttackCooldown })
        toggle("air", EditorPage262.COMBAT, "Status", "Air", "Shows remaining air underwater.", { it.showAir }, { it.showAir = !it.showAir })
        toggle("movement", EditorPage262.COMBAT, "Status", "Movement state", "Shows sprinting, sneaking, swimming or gliding.", { it.showMovementState }, { it.showMovementState = !it.showMovementState })
        toggle("effects", EditorPage262.COMBAT, "Status", "Effects", "Shows active status effects.", { it.showEffects }, { it.showEffects = !it.showEffects })
        toggle("held_items", EditorPage262.COMBAT, "Equipment", "Held item status", "Shows current hand item labels.", { it.showHeldItemStatus }, { it.showHeldItemStatus = !it.showHeldItemStatus })
        toggle("armor_summary", EditorPage262.COMBAT, "Equipment", "Armor summary", "Shows compact armor durability information.", { it.showArmorSummary }, { it.showArmorSummary = !it.showArmorSummary })
        // Supply counters and reserve counters share the SUPPLIES page and are split by section
        // name.
        toggle("totems", EditorPage262.SUPPLIES, "Counters", "Totems", "Counts totems of undying.", { it.showTotemCount }, { it.showTotemCount = !it.showTotemCount })
        toggle("pearls", EditorPage262.SUPPLIES, "Counters", "Pearls", "Counts ender pearls.", { it.showPearlCount }, { it.showPearlCount = !it.showPearlCount })
        toggle("rockets", EditorPage262.SUPPLIES, "Counters", "Rockets", "Counts firework rockets.", { it.showRocketCount }, { it.showRocketCount = !it.showRocketCount })
        toggle("arrows", EditorPage262.SUPPLIES, "Counters", "Arrows", "Counts all arrow types.", { it.showArrowCount }, { it.showArrowCount = !it.showArrowCount })
        toggle("food", EditorPage262.SUPPLIES, "Counters", "Food", "Counts food stacks.", { it.showFoodCount }, { it.showFoodCount = !it.showFoodCount })
        toggle("torches", EditorPage262.SUPPLIES, "Counters", "Torches", "Counts torches.", { it.showTorchCount }, { it.showTorchCount = !it.showTorchCount })
        toggle("gapples", EditorPage262.SUPPLIES, "Counters", "Golden apples", "Counts golden apples.", { it.showGoldenAppleCount }, { it.showGoldenAppleCount = !it.showGoldenAppleCount })
        toggle("empty_slots", EditorPage262.SUPPLIES, "Reserve", "Empty slots", "Counts empty inventory slots.", { it.showEmptySlots }, { it.showEmptySlots = !it.showEmptySlots })
        toggle("block_reserve", EditorPage262.SUPPLIES, "Reserve", "Block reserve", "Counts placeable blocks.", { it.showBlockReserve }, { it.showBlockReserve = !it.showBlockReserve })
        toggle("shulker_reserve", EditorPage262.SUPPLIES, "Reserve", "Shulker reserve", "Counts shulker boxes and reserve blocks.", { it.showShulkerReserve }, { it.showShulkerReserve = !it.showShulkerReserve })
        toggle("ender_chests", EditorPage262.SUPPLIES, "Reserve", "Ender chests", "Counts carried ender chests.", { it.showEnderChestCount }, { it.showEnderChestCount = !it.showEnderChestCount })

        toggle("supply_alerts", EditorPage262.SUPPLIES, "Alerts", "Supply alerts", "Pulses low-stock warnings when thresholds are reached.", { it.showSupplyAlerts }, { it.showSupplyAlerts = !it.showSupplyAlerts })
        // Threshold sliders carry a range and step, here 0 to 64 in steps of 1. Unlike the STYLE
        // sliders further down, their apply lambdas store the given value without clamping it.
        slider("low_totems", EditorPage262.SUPPLIES, "Alerts", "Low totems", "Totem count where alerts begin.", 0, 64, 1, { it.lowTotemThreshold }, { c, value -> c.lowTotemThreshold = value })
        slider("low_rockets", EditorPage262.SUPPLIES, "Alerts", "Low rockets", "Rocket count where alerts begin.", 0, 256, 1, { it.lowRocketThreshold }, { c, value -> c.lowRocketThreshold = value })
        slider("low_pearls", EditorPage262.SUPPLIES, "Alerts", "Low pearls", "Pearl count where alerts begin.", 0, 64, 1, { it.lowPearlThreshold }, { c, value -> c.lowPearlThreshold = value })
        slider("low_food", EditorPage262.SUPPLIES, "Alerts", "Low food", "Food count where alerts begin.", 0, 128, 1, { it.lowFoodThreshold }, { c, value -> c.lowFoodThreshold = value })

        // Color entries take no page argument, because the color helper supplies it. Their
        // sections ("Window Colors", "Equipment Colors", "Alerts", "Glass") group them within that
        // page.
        color("coordinates_color", "Window Colors", "Coordinates color", "Accent for coordinates and direction windows.", { it.coordinatesColor }, { c, v -> c.coordinatesColor = v })
        color("world_color", "Window Colors", "World color", "Accent for world and clock windows.", { it.worldColor }, { c, v -> c.worldColor = v })
        color("performance_color", "Window Colors", "Performance color", "Accent for performance telemetry.", { it.performanceColor }, { c, v -> c.performanceColor = v })
        color("builder_color", "Window Colors", "Builder color", "Accent for target and build windows.", { it.builderColor }, { c, v -> c.builderColor = v })
        color("status_color", "Window Colors", "Status color", "Accent for player status.", { it.statusColor }, { c, v -> c.statusColor = v })
        color("armor_color", "Equipment Colors", "Armor text color", "Text accent for armor window.", { it.armorTextColor }, { c, v -> c.armorTextColor = v })
        color("hands_color", "Equipment Colors", "Hands text color", "Text accent for hands window.", { it.handsTextColor }, { c, v -> c.handsTextColor = v })
        color("utility_color", "Equipment Colors", "Utility color", "Accent for supplies and minimap.", { it.utilityTextColor }, { c, v -> c.utilityTextColor = v })
        // This entry shares the "Alerts" section name with the durability sliders below, so all
        // three are grouped together on the same page.
        color("warning_color", "Alerts", "Warning color", "Color for low durability and low-stock warnings.", { it.warningColor }, { c, v -> c.warningColor = v })
        color("background_color", "Glass", "Background color", "Base RGB color for HUD glass panels.", { it.backgroundColor }, { c, v -> c.backgroundColor = v })
        // The apply lambda clamps to 0..255 on its own, so a stored value of 260 becomes 255 and a
        // value of -5 becomes 0. A step of 5 divides the 255 span evenly.
        slider("background_opacity", EditorPage262.STYLE, "Glass", "Background opacity", "Controls HUD panel transparency.", 0, 255, 5, { it.backgroundOpacity }, { c, value -> c.backgroundOpacity = value.coerceIn(0, 255) })
        // Padding is clamped to the same 2..20 band as the slider range. The " px" suffix is
        // passed through to the Slider, while most other sliders use the empty default.
        slider("background_padding", EditorPage262.STYLE, "Glass", "Background padding", "Controls internal HUD panel padding.", 2, 20, 1, { it.backgroundPadding }, { c, value -> c.backgroundPadding = value.coerceIn(2, 20) }, " px")
        // The percentage is clamped to 1..100, so 0 is stored as 1 and 150 as 100.
        slider("durability_warning", EditorPage262.STYLE, "Alerts", "Durability warning", "Armor percentage where warnings start.", 1, 100, 1, { it.lowDurabilityThresholdPercent }, { c, value -> c.lowDurabilityThresholdPercent = value.coerceIn(1, 100) }, "%")
        slider("durability_units", EditorPage262.STYLE, "Alerts", "Durability units warning", "Remaining durability units where blinking warning starts.", 1, 200, 1, { it.lowDurabilityUnitsThreshold }, { c, value -> c.lowDurabilityUnitsThreshold = value.coerceIn(1, 2_000) })
    }

    /**
     * Returns a new list holding only the settings of the given page, in catalog order. A blank or
     * whitespace-only query keeps every setting of that page. Otherwise a setting is kept when its
     * title, section or description contains the query; the id is not searched. For example, the
     * query " Ping " becomes "ping". On INFO it matches the "Ping" title. On WINDOWS it matches
     * the Performance window through its description, which contains "FPS, ping, TPS estimate".
     */
    fun filtered(page: EditorPage262, query: String): List<EditorSetting262> {
        // Trimming and lowercasing once here lets the comparisons below ignore case and
        // surrounding spaces.
        val normalized = query.trim().lowercase()
        // The page test comes first in the condition, so settings on other pages are dropped
        // before any of their text is lowercased and searched. Each call re-lowercases the text of
        // every setting on the chosen page.
        return settings.filter { setting ->
            setting.page == page &&
                (normalized.isEmpty() || setting.title.lowercase().contains(normalized) || setting.section.lowercase().contains(normalized) || setting.description.lowercase().contains(normalized))
        }
    }

    /**
     * Defined as an extension on MutableList so that calls inside the buildList block add to the
     * list under construction. It only forwards its arguments to the Toggle constructor.
     */
    private fun MutableList<EditorSetting262>.toggle(id: String, page: EditorPage262, section: String, title: String, description: String, value: (AdaptiveHudConfig) -> Boolean, apply: (AdaptiveHudConfig) -> Unit) {
        add(EditorSetting262.Toggle(id, page, section, title, description, value, apply))
    }

    /**
     * The suffix is the last parameter and defaults to an empty string, so callers can leave it
     * off. The min, max and step values go to the Slider unchanged, and clamping happens only
     * where an apply lambda does it itself.
     */
    private fun MutableList<EditorSetting262>.slider(id: String, page: EditorPage262, section: String, title: String, description: String, min: Int, max: Int, step: Int, value: (AdaptiveHudConfig) -> Int, apply: (AdaptiveHudConfig, Int) -> Unit, suffix: String = "") {
        add(EditorSetting262.Slider(id, page, section, title, description, min, max, step, value, apply, suffix))
    }

    // Color settings always live on the style page
    private fun MutableList<EditorSetting262>.color(id: String, section: String, title: String, description: String, value: (AdaptiveHudConfig) -> Int, apply: (AdaptiveHudConfig, Int) -> Unit) {
        // A ColorCycle gets no range or step, only the read and write lambdas for a whole Int
        // color value.
        add(EditorSetting262.ColorCycle(id, EditorPage262.STYLE, section, title, description, value, apply))
    }
}

/**
 * Lowercases using Locale.ROOT so the output does not depend on the user's locale, for example in
 * Turkish casing. It then replaces every run of characters outside a-z and 0-9 with one underscore
 * and trims underscores from both ends. "Yaw / Pitch" becomes "yaw_pitch". " HUD enabled!" becomes
 * "_hud_enabled_", which trims to "hud_enabled". Accented letters are also replaced, and a string
 * with no ASCII letters or digits becomes empty.
 */
internal fun String.toLocalizationKey(): String =
    lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "_").trim('_')
