/*
 * Lists the HUD windows as a table. Each row gives a window type, a title, getters into
 * AdaptiveHudConfig for colour, visibility and position, two size numbers and some text lines. The
 * getters are lambdas over the config they are handed, so this object stores no settings of its
 * own, and each lookup reads whatever that config holds at the time.
 */
package org.example.redbounce.adaptive_mod.client.hud

/**
 * The nine windows that AdaptiveHudRenderer262 draws, with their config fields. No window has a
 * configured size, so each one sizes itself to its content above its minimum.
 */
object HudWindowCatalog262 {
    /**
     * One entry per HudWindowType262 used here, in a fixed list order. Target and Build both read
     * builderColor, so changing that one colour recolours both windows. Every other window has its
     * own colour field.
     */
    val windows: List<HudWindowDefinition262> = listOf(
        HudWindowDefinition262(HudWindowType262.COORDINATES, "Coordinates", { it.coordinatesColor }, { it.showCoordinates }, { it.coordinatesX }, { it.coordinatesY }, 120, 76, listOf("X: 0", "Y: 64", "Z: 0")),
        HudWindowDefinition262(HudWindowType262.WORLD, "World", { it.worldColor }, { it.showWorldHud }, { it.worldX }, { it.worldY }, 120, 76, listOf("Biome: Plains", "Time: 06:00")),
        HudWindowDefinition262(HudWindowType262.PERFORMANCE, "Performance", { it.performanceColor }, { it.showPerformanceHud }, { it.performanceX }, { it.performanceY }, 120, 76, listOf("FPS 60", "Ping 0 ms")),
        HudWindowDefinition262(HudWindowType262.TARGET, "Target", { it.builderColor }, { it.showTargetHud }, { it.targetX }, { it.targetY }, 130, 76, listOf("Block: stone", "Face: north")),
        HudWindowDefinition262(HudWindowType262.BUILD, "Build", { it.builderColor }, { it.showBuilderHud }, { it.builderX }, { it.builderY }, 150, 100, listOf("Selected: Stone x64", "Anchor: off")),
        HudWindowDefinition262(HudWindowType262.STATUS, "Status", { it.statusColor }, { it.showStatusHud }, { it.statusX }, { it.statusY }, 120, 110, listOf("Health 20/20", "Food 20/20")),
        HudWindowDefinition262(HudWindowType262.ARMOR, "Armor", { it.armorTextColor }, { it.showArmorHud }, { it.armorX }, { it.armorY }, 120, 100, listOf("Helmet", "Chest", "Legs", "Boots")),
        HudWindowDefinition262(HudWindowType262.HANDS, "Hands", { it.handsTextColor }, { it.showHandsHud }, { it.handsX }, { it.handsY }, 120, 64, listOf("Main hand", "Off hand")),
        HudWindowDefinition262(HudWindowType262.SUPPLIES, "Supplies", { it.utilityTextColor }, { it.showSuppliesHud }, { it.suppliesX }, { it.suppliesY }, 120, 120, listOf("Totems 1", "Pearls 16")),
    )
}
