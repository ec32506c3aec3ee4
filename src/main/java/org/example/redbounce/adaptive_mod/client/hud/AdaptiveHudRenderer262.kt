/*
 * Draws the mod's adaptive HUD as a set of floating windows, one for each enabled section,
 * attached before the vanilla chat element. Each frame, render advances a shared animation clock
 * and rebuilds the list of WindowSpec values from the player, level and config at most once per
 * refresh interval, then draws every cached spec. Building and drawing are separate passes:
 * buildSpecs turns game state into label/value lines and item slot rows, and drawWindow sizes,
 * fades, clips and paints them. The object keeps state across frames: the spec cache, per-window
 * fade alpha, the frame delta and the TPS sample. invalidate clears the cache so the next frame
 * rebuilds.
 */
package org.example.redbounce.adaptive_mod.client.hud

import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.player.LocalPlayer
import net.minecraft.core.BlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.Identifier
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.LightLayer
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import org.example.redbounce.adaptive_mod.client.animation.Easing
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfig
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfigManager
import org.example.redbounce.adaptive_mod.client.i18n.AdaptiveI18n
import org.example.redbounce.adaptive_mod.client.metrics.AdaptiveHudMetrics262
import org.example.redbounce.adaptive_mod.client.render.IconKind
import org.example.redbounce.adaptive_mod.client.render.ModernRender
import org.example.redbounce.adaptive_mod.client.theme.AdaptiveTheme
import org.example.redbounce.adaptive_mod.client.ui.UiRect

/**
 * The caches and animation maps are plain fields with no synchronization, and the render path
 * reads and writes them.
 */
object AdaptiveHudRenderer262 {

    /**
     * Minimum gap between spec rebuilds, and also between TPS samples in estimateTps. At 60 FPS,
     * about twelve frames reuse the same specs.
     */
    private const val REFRESH_INTERVAL_MS = 200L
    /**
     * Fade rate in alpha units per second for stepTowards; at 6 a window goes from 0 to full in
     * about 1/6 s.
     */
    private const val ANIMATION_FADE_SPEED = 6f
    /**
     * Matches LOW only as a whole word, so "Ammo LOW" warns but "SLOWER" does not.
     */
    private val WARNING_WORD = Regex("\\bLOW\\b")
    /**
     * Wall-clock time of the last rebuild; 0 makes the next frame rebuild.
     */
    private var lastRefreshAt = 0L
    /**
     * Specs from the last rebuild, reused between refreshes. An empty list also triggers a
     * rebuild, so a config that yields no windows rebuilds on every frame.
     */
    private var cachedSpecs: List<WindowSpec> = emptyList()

    /**
     * Icon-only template stacks for the supplies window; lazy, so ItemStack and Items are first
     * touched when that window is built, not when the object loads.
     */
    private val STACK_TOTEM by lazy { ItemStack(Items.TOTEM_OF_UNDYING) }
    private val STACK_PEARL by lazy { ItemStack(Items.ENDER_PEARL) }
    private val STACK_ROCKET by lazy { ItemStack(Items.FIREWORK_ROCKET) }
    private val STACK_ARROW by lazy { ItemStack(Items.ARROW) }
    private val STACK_BREAD by lazy { ItemStack(Items.BREAD) }
    private val STACK_GAPPLE by lazy { ItemStack(Items.GOLDEN_APPLE) }
    private val STACK_STONE by lazy { ItemStack(Items.STONE) }
    private val STACK_SHULKER by lazy { ItemStack(Items.SHULKER_BOX) }
    private val STACK_ENDER by lazy { ItemStack(Items.ENDER_CHEST) }
    private val STACK_TORCH by lazy { ItemStack(Items.TORCH) }
    /**
     * TPS sampling state: the wall-clock time and game time of the last sample, plus the last
     * estimate, which stays 20 until two samples exist.
     */
    private var tpsSampleAt = 0L
    private var tpsSampleGameTime = 0L
    private var tpsEstimate = 20.0

    /**
     * Guards register so repeated calls attach the HUD element only once.
     */
    private var registered = false

    fun register() {
        if (registered) return
        registered = true
        // The element is drawn before the chat element, so chat paints over these windows.
        HudElementRegistry.attachElementBefore(
            VanillaHudElements.CHAT,
            hudId
        ) { graphics, _ -> render(graphics) }
    }

    /**
     * Identifier of the HUD element; it is initialized with the object, so it is ready before any
     * call to register runs.
     */
    private val hudId = Identifier.fromNamespaceAndPath("adaptive_mod", "adaptive_hud")

    /**
     * Forces a rebuild on the next frame. Per-window fade alpha and the TPS sample are kept.
     */
    fun invalidate() {
        lastRefreshAt = 0L
        cachedSpecs = emptyList()
    }

    /**
     * Per-frame entry point. With no player or level, or with the HUD disabled, it returns before
     * the animation clock advances; when drawing resumes, the clock's 0.08 s cap keeps animations
     * from jumping.
     */
    private fun render(g: GuiGraphicsExtractor) {
        val client = Minecraft.getInstance()
        if (client.player == null || client.level == null) return
        val config = AdaptiveHudConfigManager.config
        if (!config.hudEnabled) return
        advanceAnimationClock()

        val now = System.currentTimeMillis()
        // Rebuild when the interval has passed or nothing is cached. Drawing still runs every
        // frame from the cache, so fades stay smooth while values update about five times a
        // second.
        if (now - lastRefreshAt >= REFRESH_INTERVAL_MS || cachedSpecs.isEmpty()) {
            cachedSpecs = buildSpecs(client, config)
            lastRefreshAt = now
        }
        for (spec in cachedSpecs) {
            drawWindow(g, config, spec)
        }
    }

    // ── Animation clock ──────────────────────────────────────────────────
    private val windowAlpha = HashMap<HudWindowType262, Float>(12)
    private val windowShownX = HashMap<HudWindowType262, Float>(12)
    private val windowShownY = HashMap<HudWindowType262, Float>(12)
    /**
     * Nanosecond time of the previous animation frame; 0 means no frame yet, so the first frame
     * keeps the default delta.
     */
    private var lastAnimFrameNs = 0L
    /**
     * Seconds between the last two HUD frames, kept in 0..0.08 by advanceAnimationClock; it starts
     * at 0.016 so the first frame has a usable step.
     */
    private var frameDeltaSeconds = 0.016f

    /**
     * Uses the monotonic nanoTime clock. Negative gaps become 0 and long gaps are capped, so after
     * a 2 s stall a fade advances only 0.08 × 6 = 0.48 in one frame.
     */
    private fun advanceAnimationClock() {
        val now = System.nanoTime()
        if (lastAnimFrameNs == 0L) {
            lastAnimFrameNs = now
        } else {
            val dt = (now - lastAnimFrameNs).coerceAtLeast(0L) / 1_000_000_000.0
            frameDeltaSeconds = dt.coerceIn(0.0, 0.08).toFloat()
            lastAnimFrameNs = now
        }
    }

    /**
     * Moves current toward target by at most frameDeltaSeconds × speedPerSec and snaps to target
     * once within one step. Example: current 0.3, target 1, delta 0.016, speed 6 gives a step of
     * 0.096 and a result of 0.396.
     */
    private fun stepTowards(current: Float, target: Float, speedPerSec: Float): Float {
        val max = frameDeltaSeconds * speedPerSec
        return when {
            abs(current - target) <= max -> target
            current < target -> current + max
            else -> current - max
        }
    }

    private fun sizeFor(type: HudWindowType262, config: AdaptiveHudConfig): IntArray {
        // Returns configured width, height, minWidth and minHeight in that order. A type missing
        // from the catalog gets -1 sizes, which drawWindow treats as auto size, with minimums of
        // 96 × 40.
        val definition = HudWindowCatalog262.windows.firstOrNull { it.type == type } ?: return intArrayOf(-1, -1, 96, 40)
        return intArrayOf(
            definition.configuredWidth(config),
            definition.configuredHeight(config),
            definition.minWidth,
            definition.minHeight
        )
    }

    // ── Build all active window specs ────────────────────────────────────

    private fun buildSpecs(client: Minecraft, config: AdaptiveHudConfig): List<WindowSpec> {
        // Checks player and level again on its own, returning no windows if either is absent.
        val player = client.player ?: return emptyList()
        val level = client.level ?: return emptyList()
        val pos = player.blockPosition()
        // Windows are appended in a fixed order, which is also the draw order, so later windows
        // paint over earlier ones where they overlap.
        val out = ArrayList<WindowSpec>(10)

        // COORDINATES
        if (config.showCoordinates) {
            val lines = ArrayList<HudLine>(6)
            if (config.showBlockCoordinates) {
                lines += HudLine("X:", pos.x.toString())
                lines += HudLine("Y:", pos.y.toString())
                lines += HudLine("Z:", pos.z.toString())
            }
            if (config.showChunkCoordinates) {
                // Arithmetic shift by 4 floors negative values: x = -1 gives chunk -1, not 0.
                lines += HudLine(label("hud.label.chunk"), "${pos.x shr 4} / ${pos.z shr 4}")
            }
            if (config.showYawPitch) {
                lines += HudLine("Yaw:", fmt(player.yRot.toDouble()))
                lines += HudLine("Pitch:", fmt(player.xRot.toDouble()))
            }
            if (config.showCrossDimensionCoords) {
                // The dimension id string picks the conversion in crossDimensionShort; only
                // overworld and nether ids produce numbers.
                lines += HudLine(label("hud.label.portal"), crossDimensionShort(level.dimension().identifier().toString(), pos))
            }
            val sz = sizeFor(HudWindowType262.COORDINATES, config)
            // The facing text is the subtitle only when enabled; a null subtitle removes its 12 px
            // row in drawWindow.
            out += WindowSpec(
                HudWindowType262.COORDINATES, config.coordinatesX, config.coordinatesY,
                config.coordinatesColor, HudWindowType262.COORDINATES.localizedName,
                if (config.showFacing) AdaptiveI18n.tr("hud.value.facing", directionName(player.direction.name)) else null,
                IconKind.COMPASS, lines, null,
                sz[0], sz[1], sz[2], sz[3]
            )
        }

        // WORLD HUD
        if (config.showWorldHud) {
            val lines = ArrayList<HudLine>(5)
            if (config.showBiome) {
                // Biome key as namespace:path, or the literal unknown when the holder has no key;
                // biomeName then drops the namespace.
                val biome = level.getBiome(pos).unwrapKey().map { it.identifier().toString() }.orElse("unknown")
                lines += HudLine(label("hud.label.biome"), biomeName(biome))
            }
            if (config.showBiomeTemperature) lines += HudLine(label("hud.label.temperature"), fmt(level.getBiome(pos).value().baseTemperature.toDouble()))
            if (config.showLightLevel) {
                // Sky and block light shown as sky/block, each from 0 to 15.
                val sky = level.getBrightness(LightLayer.SKY, pos)
                val block = level.getBrightness(LightLayer.BLOCK, pos)
                lines += HudLine(label("hud.label.light"), "$sky/$block")
            }
            val dayTime = level.defaultClockTime
            // Whole days at 24,000 ticks per day: 50,000 ticks reads day 2.
            if (config.showDayCounter) lines += HudLine(label("hud.label.day"), (dayTime / 24_000).toString())
            if (config.showWorldTime) lines += HudLine(label("hud.label.time"), worldClock(dayTime))
            if (config.showWeather) {
                val weather = when {
                    level.isThundering -> AdaptiveI18n.tr("hud.weather.thunder")
                    level.isRaining -> AdaptiveI18n.tr("hud.weather.rain")
                    else -> AdaptiveI18n.tr("hud.weather.clear")
                }
                lines += HudLine(label("hud.label.weather"), weather)
            }
            // Moon phase shown as its toString value, without translation.
            if (config.showMoonPhase) lines += HudLine(label("hud.label.moon"), level.moonPhase.toString())
            val sz = sizeFor(HudWindowType262.WORLD, config)
            out += WindowSpec(
                HudWindowType262.WORLD, config.worldX, config.worldY, config.worldColor,
                HudWindowType262.WORLD.localizedName,
                if (config.showDimension) AdaptiveI18n.tr("hud.value.dimension", dimensionLabel(level.dimension().identifier().toString())) else null,
                IconKind.CUBE, lines, null, sz[0], sz[1], sz[2], sz[3]
            )
        }

        // PERFORMANCE
        if (config.showPerformanceHud) {
            val runtime = Runtime.getRuntime()
            // Heap in MiB: used is allocated minus free, max is the JVM limit. Integer division
            // truncates, so 1,572,863 bytes shows as 1.
            val usedMb = ((runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024)
            val maxMb = (runtime.maxMemory() / 1024 / 1024)
            // Latency comes from the player's tab-list entry; with no connection or no entry it
            // reads 0 ms.
            val ping = client.connection?.getPlayerInfo(player.uuid)?.latency ?: 0
            val lines = ArrayList<HudLine>(5)
            if (config.showFps) lines += HudLine("FPS", client.fps.toString())
            if (config.showPing) lines += HudLine("Ping", "$ping ms")
            if (config.showMemoryUsage) lines += HudLine(AdaptiveI18n.tr("hud.label.memory"), "$usedMb / $maxMb MB")
            if (config.showSpeed) {
                // Horizontal blocks per tick times 20 ticks per second: 0.28 per tick shows as 5.6
                // b/s.
                val speed = player.deltaMovement.horizontalDistance() * 20.0
                lines += HudLine(AdaptiveI18n.tr("hud.label.speed"), fmt(speed) + " b/s")
            }
            // The estimate changes only when at least one refresh interval has passed since the
            // last sample.
            if (config.showTpsEstimate) lines += HudLine("TPS", "~" + fmt(estimateTps(level.gameTime)))
            val sz = sizeFor(HudWindowType262.PERFORMANCE, config)
            out += WindowSpec(
                HudWindowType262.PERFORMANCE, config.performanceX, config.performanceY,
                config.performanceColor, HudWindowType262.PERFORMANCE.localizedName,
                null, IconKind.CHART, lines, null,
                sz[0], sz[1], sz[2], sz[3]
            )
        }

        // TARGET
        if (config.showTargetHud) {
            // The lines and the icon both read client.hitResult. The icon is the targeted block's
            // item form, left out when that stack is empty.
            val target = buildTargetLines(client, config, pos)
            val hit = client.hitResult
            val targetStack: ItemStack? = if (hit is BlockHitResult && hit.type == HitResult.Type.BLOCK) {
                val state = level.getBlockState(hit.blockPos)
                ItemStack(state.block.asItem())
            } else null
            val sz = sizeFor(HudWindowType262.TARGET, config)
            out += WindowSpec(
                HudWindowType262.TARGET, config.targetX, config.targetY,
                config.builderColor, HudWindowType262.TARGET.localizedName,
                null, IconKind.TARGET, target,
                if (targetStack != null && !targetStack.isEmpty) listOf(SlotEntry(targetStack, "", false)) else null,
                sz[0], sz[1], sz[2], sz[3]
            )
        }

        // BUILDER HUD
        if (config.showBuilderHud) {
            // The selected stack drives both the count line and the slot icon. The count sums
            // every container slot holding the same item, not just the hotbar.
            val selected = player.inventory.selectedItem
            val lines = ArrayList<HudLine>(8)
            if (config.showSelectedBlockCount) lines += HudLine(AdaptiveI18n.tr("hud.label.selected"), "${stackName(selected)} x${countMatching(player.inventory, selected.item)}")
            if (config.showChunkEdgeDistance) {
                // Distance to the nearest chunk border on each axis. floorMod keeps 0..15 for
                // negatives, so x = -3 gives 13, and min(13, 2) = 2 blocks.
                val x = Math.floorMod(pos.x, 16)
                val z = Math.floorMod(pos.z, 16)
                lines += HudLine(AdaptiveI18n.tr("hud.label.chunk_edge"), "X ${minOf(x, 15 - x)} / Z ${minOf(z, 15 - z)}")
            }
            // Int.MIN_VALUE means no anchor. Otherwise the line shows the anchor Y and the
            // player's height above it: anchor 64 at y 70 shows 6.
            if (config.showBuildAnchor) {
                lines += HudLine(
                    AdaptiveI18n.tr("hud.label.anchor"),
                    if (config.buildAnchorY == Int.MIN_VALUE) AdaptiveI18n.tr("hud.value.off") else "Y ${config.buildAnchorY} \u0394 ${pos.y - config.buildAnchorY}"
                )
            }
            // Rates come from AdaptiveHudMetrics262 as given and refresh only at the spec rate.
            if (config.showBuildRate) lines += HudLine(AdaptiveI18n.tr("hud.label.build_rate"), "${AdaptiveHudMetrics262.placedPerMinute()}/min")
            if (config.showMineRate) lines += HudLine(AdaptiveI18n.tr("hud.label.mine_rate"), "${AdaptiveHudMetrics262.minedPerMinute()}/min")
            // These two lines are always present in this window. An off value equals the text that
            // drawWindow tests, so it is drawn in the pulsing warning color.
            lines += HudLine(AdaptiveI18n.tr("hud.label.refill"), onOff(config.autoRefillBlocks))
            lines += HudLine(AdaptiveI18n.tr("hud.label.palette"), onOff(config.paletteRandomizerEnabled))
            val sz = sizeFor(HudWindowType262.BUILD, config)
            out += WindowSpec(
                HudWindowType262.BUILD, config.builderX, config.builderY, config.builderColor,
                HudWindowType262.BUILD.localizedName, null,
                IconKind.BUILD, lines, if (selected.isEmpty) null else listOf(SlotEntry(selected, "", false)),
                sz[0], sz[1], sz[2], sz[3]
            )
        }

        // STATUS HUD
        if (config.showStatusHud) {
            val lines = ArrayList<HudLine>(7)
            if (config.showHealth) {
                // The divisor is at least 1, so a zero max health cannot divide by zero; 14 of 20
                // gives a 0.7 bar.
                val maxH = player.maxHealth
                lines += HudLine(L_HEALTH, "${player.health.roundToInt()}/${maxH.roundToInt()}",
                    HudProgress(player.health / maxH.coerceAtLeast(1f), 0xFF6E7A), IconKind.HEART)
            }
            if (config.showAbsorption) lines += HudLine(AdaptiveI18n.tr("hud.label.absorption"), fmt(player.absorptionAmount.toDouble()))
            if (config.showArmorValue) {
                val armor = player.armorValue
                // The bar treats 20 armor points as full, so armor 15 fills 0.75.
                lines += HudLine(L_ARMOR, "$armor", HudProgress(armor / 20f, 0xB8C1CC), IconKind.HELMET)
            }
            if (config.showHunger) {
                lines += HudLine(L_HUNGER, "${player.foodData.foodLevel}/20",
                    HudProgress(player.foodData.foodLevel / 20f, 0xF3C97A), IconKind.SUPPLIES)
            }
            if (config.showExperience) {
                lines += HudLine(L_XP, "lvl ${player.experienceLevel} (${(player.experienceProgress * 100).roundToInt()}%)",
                    HudProgress(player.experienceProgress, 0x63D6A7), IconKind.SPARK)
            }
            // Air is listed only while it is below the maximum, so the line appears while air is
            // being used or refilling.
            if (config.showAir && player.airSupply < player.maxAirSupply) {
                lines += HudLine(L_AIR, "${player.airSupply}/${player.maxAirSupply}",
                    HudProgress(player.airSupply.toFloat() / player.maxAirSupply, 0x4FD1E4), IconKind.EYE)
            }
            // Attack strength at partial tick 0, as a percent; a full charge of 1.0 shows 100%.
            if (config.showAttackCooldown) lines += HudLine(AdaptiveI18n.tr("hud.label.attack"), "${(player.getAttackStrengthScale(0f) * 100).roundToInt()}%")
            if (config.showMovementState) lines += HudLine(L_MOVE, movementState(player))
            // Shows only how many effects are active, not which ones.
            if (config.showEffects) lines += HudLine(L_EFFECTS, "${player.activeEffects.size}", null, IconKind.PALETTE)
            val sz = sizeFor(HudWindowType262.STATUS, config)
            out += WindowSpec(
                HudWindowType262.STATUS, config.statusX, config.statusY, config.statusColor,
                HudWindowType262.STATUS.localizedName, null, IconKind.HEART, lines, null,
                sz[0], sz[1], sz[2], sz[3]
            )
        }

        // ARMOR HUD — equipped armor with durability
        if (config.showArmorHud) {
            // slots and names are parallel lists, so index i pairs a slot with its label and their
            // orders must match.
            val slots = listOf(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)
            val names = listOf(L_HELMET, L_CHEST, L_LEGS, L_BOOTS)
            val entries = ArrayList<SlotEntry>(4)
            for (i in slots.indices) {
                val stack = player.getItemBySlot(slots[i])
                entries += armorInfo(stack, names[i], config)
            }
            val sz = sizeFor(HudWindowType262.ARMOR, config)
            // The armor, hands and supplies windows pass no lines and put all content in slots, so
            // each of their rows is 18 px high.
            out += WindowSpec(
                HudWindowType262.ARMOR, config.armorX, config.armorY,
                config.armorTextColor, HudWindowType262.ARMOR.localizedName, null,
                IconKind.HELMET, emptyList(), entries,
                sz[0], sz[1], sz[2], sz[3]
            )
        }

        // HANDS HUD — main hand and off hand with durability
        if (config.showHandsHud) {
            val entries = ArrayList<SlotEntry>(2)
            // Each hand gets a row even when empty. An empty hand uses its own translation and
            // shows no item, since drawWindow skips empty stacks.
            entries += SlotEntry(player.mainHandItem,
                if (player.mainHandItem.isEmpty) AdaptiveI18n.tr("hud.value.main_hand_empty") else AdaptiveI18n.tr("hud.value.main_hand", handLabel(player.mainHandItem)),
                lowDurabilityWarning(player.mainHandItem, config))
            entries += SlotEntry(player.offhandItem,
                if (player.offhandItem.isEmpty) AdaptiveI18n.tr("hud.value.off_hand_empty") else AdaptiveI18n.tr("hud.value.off_hand", handLabel(player.offhandItem)),
                lowDurabilityWarning(player.offhandItem, config))
            val sz = sizeFor(HudWindowType262.HANDS, config)
            out += WindowSpec(
                HudWindowType262.HANDS, config.handsX, config.handsY,
                config.handsTextColor, HudWindowType262.HANDS.localizedName, null,
                IconKind.HAND, emptyList(), entries, sz[0], sz[1], sz[2], sz[3]
            )
        }

        // SUPPLIES HUD
        if (config.showSuppliesHud) {
            val inv = player.inventory
            val entries = buildSupplyItems(inv, config)
            val sz = sizeFor(HudWindowType262.SUPPLIES, config)
            out += WindowSpec(
                HudWindowType262.SUPPLIES, config.suppliesX, config.suppliesY,
                config.utilityTextColor, HudWindowType262.SUPPLIES.localizedName, null,
                IconKind.BOX, emptyList(), entries, sz[0], sz[1], sz[2], sz[3]
            )
        }

        return out
    }

    // ── Supply items with detailed counts ────────────────────────────────

    private fun buildSupplyItems(inv: Inventory, config: AdaptiveHudConfig): List<SlotEntry> {
        val list = ArrayList<SlotEntry>(10)
        val totems = countItem(inv, Items.TOTEM_OF_UNDYING)
        val pearls = countItem(inv, Items.ENDER_PEARL)
        val rockets = countItem(inv, Items.FIREWORK_ROCKET)
        // The arrow total adds normal, spectral and tipped arrows.
        val arrows = countItem(inv, Items.ARROW) + countItem(inv, Items.SPECTRAL_ARROW) + countItem(inv, Items.TIPPED_ARROW)
        val foods = countFood(inv)
        val gapples = countItem(inv, Items.GOLDEN_APPLE) + countItem(inv, Items.ENCHANTED_GOLDEN_APPLE)
        val blocks = countBlocks(inv)
        val shulkers = countItem(inv, Items.SHULKER_BOX)
        val enders = countItem(inv, Items.ENDER_CHEST)
        val torches = countItem(inv, Items.TORCH)
        // Counts only slots 0..35, so armor and offhand slots never count as empty, while the
        // count helpers scan every slot up to containerSize.
        val emptySlots = (0 until 36).count { inv.getItem(it).isEmpty }
        val alerts = config.showSupplyAlerts

        // Find the lowest-durability item in inventory
        val lowDura = findLowDurabilityStack(inv, config)

        // A count warns only when alerts are on and it is at or below its threshold: with
        // threshold 1, one totem warns and two do not.
        if (config.showTotemCount) list += SlotEntry(STACK_TOTEM, "$totems", alerts && totems <= config.lowTotemThreshold)
        if (config.showPearlCount) list += SlotEntry(STACK_PEARL, "$pearls", alerts && pearls <= config.lowPearlThreshold)
        if (config.showRocketCount) list += SlotEntry(STACK_ROCKET, "$rockets", alerts && rockets <= config.lowRocketThreshold)
        // Arrows, torches, empty slots, golden apples, blocks, shulkers and ender chests are
        // listed without a warning flag.
        if (config.showArrowCount) list += SlotEntry(STACK_ARROW, "$arrows", false)
        if (config.showFoodCount) list += SlotEntry(STACK_BREAD, "$foods", alerts && foods <= config.lowFoodThreshold)
        if (config.showTorchCount) list += SlotEntry(STACK_TORCH, "$torches", false)
        // This row has no item; drawWindow skips the icon but keeps the 20 px label offset.
        if (config.showEmptySlots) list += SlotEntry(ItemStack.EMPTY, "${label("hud.label.empty_slots")} $emptySlots", false)
        if (config.showGoldenAppleCount) list += SlotEntry(STACK_GAPPLE, "$gapples", false)
        if (config.showBlockReserve) list += SlotEntry(STACK_STONE, "$blocks", false)
        if (config.showShulkerReserve) list += SlotEntry(STACK_SHULKER, "$shulkers", false)
        if (config.showEnderChestCount) list += SlotEntry(STACK_ENDER, "$enders", false)

        // Always show the low-durability item if one exists
        if (lowDura != null) {
            // Remaining units plus an exclamation mark: max 250 with damage 240 shows "10!".
            val remaining = lowDura.maxDamage - lowDura.damageValue
            list += SlotEntry(lowDura, "$remaining!", true)
        }

        return list
    }

    /** Scan inventory for the item with the lowest remaining durability, below threshold. */
    private fun findLowDurabilityStack(inv: Inventory, config: AdaptiveHudConfig): ItemStack? {
        var worst: ItemStack? = null
        var worstRemaining = Int.MAX_VALUE
        for (slot in 0 until inv.containerSize) {
            val stack = inv.getItem(slot)
            if (stack.isEmpty || !stack.isDamageableItem) continue
            val remaining = stack.maxDamage - stack.damageValue
            // Both tests are strict: an item exactly at the threshold is ignored, and on a tie the
            // first slot scanned wins. Only the unit threshold applies here, not the percent one.
            if (remaining < config.lowDurabilityUnitsThreshold && remaining < worstRemaining) {
                worstRemaining = remaining
                worst = stack
            }
        }
        return worst
    }

    // ── Armor info row ──

    private fun armorInfo(stack: ItemStack, name: String, config: AdaptiveHudConfig): SlotEntry {
        // An empty slot shows its name and a dash. A damageable item shows remaining/max and an
        // integer percent, so 120 of 240 gives 50%. Any other item shows its display name.
        val label: String = if (stack.isEmpty) {
            "$name: \u2014"
        } else if (stack.isDamageableItem) {
            val remaining = stack.maxDamage - stack.damageValue
            // maxDamage is floored at 1 so the percent cannot divide by zero.
            val pct = remaining * 100 / stack.maxDamage.coerceAtLeast(1)
            "$name  $remaining/${stack.maxDamage}  ${pct}%"
        } else {
            "$name  ${stackName(stack)}"
        }
        return SlotEntry(stack, label, lowDurabilityWarning(stack, config))
    }

    /**
     * The percent test uses integers by cross-multiplying. With a 10% threshold and max 250,
     * remaining 24 warns (2400 < 2500) and remaining 25 does not.
     */
    private fun lowDurabilityWarning(stack: ItemStack, config: AdaptiveHudConfig): Boolean {
        if (stack.isEmpty || !stack.isDamageableItem) return false
        val remaining = stack.maxDamage - stack.damageValue
        // Either threshold warns: too few units left, or too small a share of the maximum.
        return remaining < config.lowDurabilityUnitsThreshold || remaining * 100 < config.lowDurabilityThresholdPercent * stack.maxDamage
    }

    // ── Drawing ──────────────────────────────────────────────────────────

    private fun drawWindow(g: GuiGraphicsExtractor, config: AdaptiveHudConfig, spec: WindowSpec) {
        // A window with no lines and no slots is not drawn, and its fade alpha is not advanced.
        if (spec.lines.isEmpty() && spec.slots.isNullOrEmpty()) return
        val font = Minecraft.getInstance().font

        // Padding is clamped to 4..20 before any size math.
        val padding = config.backgroundPadding.coerceIn(4, 20)
        val progressLines = spec.lines.count { it.progress != null }
        val hasSubtitle = spec.subtitle != null
        // A line's width is label, two spaces and value, plus 12 px when it has an icon; autoWidth
        // adds both paddings and 16 px more.
        val labelMax = spec.lines.maxOfOrNull { font.width("${it.label}  ${it.value}") + (if (it.icon != null) 12 else 0) } ?: 0
        val subtitleMax = spec.subtitle?.let { font.width(it) } ?: 0
        // Slot labels get 20 px for the item column.
        val slotLabelMax = spec.slots?.maxOf { font.width(it.label) + 20 } ?: 0
        // Auto width is the largest of the title plus header room, the widest line, the subtitle,
        // and the widest slot label, each with padding on both sides, with 118 px as the floor.
        val autoWidth = maxOf(
            font.width(spec.title) + 48,
            labelMax + padding * 2 + 16,
            subtitleMax + padding * 2,
            slotLabelMax + padding * 2,
            118
        )

        // Compute content height: header (20) + subtitle (12 or 0) + lines (12 each, +5 with a progress bar) + slots (18 each)
        val headerHeight = 20
        val subtitleHeight = if (hasSubtitle) 12 else 0
        val lineHeight = 12
        val progressBarHeight = 5
        val slotRowHeight = 18
        // Example with a subtitle, three lines with one bar, no slots and padding 6: 20 + 12 + (36
        // + 5) + 6 + 2 = 81 px.
        val contentHeight = spec.lines.size * lineHeight + (progressLines * progressBarHeight) +
            (spec.slots?.size ?: 0) * slotRowHeight
        val autoHeight = headerHeight + subtitleHeight + contentHeight + padding + 2

        // A positive configured size replaces the auto size but never goes below the catalog
        // minimum; -1 from sizeFor means auto.
        val width = if (spec.overrideWidth > 0) spec.overrideWidth.coerceAtLeast(spec.minWidth) else autoWidth
        val height = if (spec.overrideHeight > 0) spec.overrideHeight.coerceAtLeast(spec.minHeight) else autoHeight

        // Animation alpha
        val current = windowAlpha.getOrPut(spec.type) { 0f }
        // A window seen for the first time starts at alpha 0 and climbs each frame; with animation
        // off it stays at 1. The target is always 1, so windows only fade in.
        val alpha = if (config.animateHud) stepTowards(current, 1f, ANIMATION_FADE_SPEED) else 1f
        windowAlpha[spec.type] = alpha
        // Nearly invisible first frames are skipped entirely.
        if (alpha <= 0.02f) return

        val rect = UiRect(spec.x, spec.y, width, height)
        // Background opacity is clamped to 60..240, then scaled by the fade: 200 at alpha 0.5
        // gives 100.
        val bgAlpha = (config.backgroundOpacity.coerceIn(60, 240) * alpha).roundToInt().coerceIn(0, 255)
        // Clipping is enabled only when the final size is smaller than the auto size, so content
        // that does not fit is cut at the window edge. It is disabled again at the end of the
        // method.
        val overflow = width < autoWidth || height < autoHeight
        if (overflow) g.enableScissor(rect.x, rect.y, rect.right, rect.bottom)
        if (config.showBackground) drawWindowSurface(g, rect, bgAlpha, config.backgroundColor)

        // Header icon
        ModernRender.icon(g, UiRect(rect.x + padding, rect.y + 6, 10, 10), AdaptiveTheme.withAlpha(spec.accent and 0xFFFFFF, (255 * alpha).roundToInt()), spec.icon)
        // The title starts 16 px past the padding, leaving room for the 10 px header icon.
        g.text(font, spec.title, rect.x + padding + 16, rect.y + 7, AdaptiveTheme.withAlpha(0xF2F5F9, (255 * alpha).roundToInt()), false)
        g.fill(rect.x + padding, rect.y + 19, rect.right - padding, rect.y + 20, AdaptiveTheme.argb((80 * alpha).roundToInt().coerceIn(0, 255), 0x2A343F))

        // Content starts 22 px below the top, under the divider drawn at y + 19.
        var y = rect.y + 22
        if (spec.subtitle != null) {
            g.text(font, spec.subtitle, rect.x + padding, y, AdaptiveTheme.withAlpha(0x8A94A4, (255 * alpha).roundToInt()), false)
            y += subtitleHeight
        }

        // Draw lines with label:value layout
        val fullAlpha = (255 * alpha).roundToInt().coerceIn(0, 255)
        val labelColor = AdaptiveTheme.withAlpha(0x8A94A4, fullAlpha)
        val valueColor = AdaptiveTheme.withAlpha(0xF2F5F9, fullAlpha)

        // Low-durability blinking color
        val pulseT = Easing.pulse(System.currentTimeMillis(), 700L)
        // Only the RGB bits of the configured warning color are used; if those bits are zero, a
        // fixed color is used instead.
        val warnBase = if ((config.warningColor and 0xFFFFFF) != 0) (config.warningColor and 0xFFFFFF) else 0xFF6E7A
        // Warning text alpha runs from 55% to 100% of the fade alpha as pulseT goes from 0 to 1.
        val warnAlphaVal = ((0.55f + 0.45f * pulseT) * fullAlpha).roundToInt().coerceIn(0, 255)
        val warnColor = AdaptiveTheme.withAlpha(warnBase, warnAlphaVal)

        for (line in spec.lines) {
            // Values containing the word "LOW" or equal to the localized "off" text are drawn in the
            // warning color.
            val isWarn = WARNING_WORD.containsMatchIn(line.value)
                || line.value.equals(AdaptiveI18n.tr("hud.value.off"), ignoreCase = true)
            val lineColor = if (isWarn) warnColor else valueColor
            // A line icon takes 8 px plus a 2 px gap before the label. Values are right-aligned to
            // the inner right edge.
            var labelX = rect.x + padding
            if (line.icon != null) {
                ModernRender.icon(g, UiRect(labelX, y, 8, 8), AdaptiveTheme.withAlpha(spec.accent and 0xFFFFFF, (255 * alpha).roundToInt()), line.icon)
                labelX += 10
            }
            g.text(font, line.label, labelX, y, labelColor, false)
            val valueWidth = font.width(line.value)
            g.text(font, line.value, rect.right - padding - valueWidth, y, lineColor, false)
            y += lineHeight
            // The bar starts 2 px above the next row, inside the text row just drawn, and its 5 px
            // are added to y so later rows move down.
            if (line.progress != null) {
                val bar = UiRect(rect.x + padding, y - 2, rect.width - padding * 2, 3)
                ModernRender.progress(
                    g, bar,
                    line.progress.fraction,
                    AdaptiveTheme.argb(fullAlpha, line.progress.color),
                    AdaptiveTheme.argb((120 * alpha).roundToInt().coerceIn(0, 255), 0x1A2129)
                )
                y += progressBarHeight
            }
        }

        // Draw slot rows with blinking warning bg
        spec.slots?.forEach { slot ->
            if (slot.warning) {
                // The warning background alpha runs from 25% to 60% of the fade alpha, in the same
                // RGB as the warning text.
                val warnBgAlpha = ((0.25f + 0.35f * pulseT) * fullAlpha).roundToInt().coerceIn(0, 255)
                // The band reaches 2 px past the padding on each side, from 4 px above the text to
                // 6 px short of the next row.
                g.fill(rect.x + padding - 2, y - 4, rect.right - padding + 2, y + slotRowHeight - 6,
                    AdaptiveTheme.argb(warnBgAlpha, warnBase))
            }
            // The 16 px item starts 4 px above the text row, and the label starts 20 px to the
            // right to clear it.
            if (!slot.stack.isEmpty) g.item(slot.stack, rect.x + padding, y - 4)
            // Label color for warning rows
            val slotLabelColor = if (slot.warning) warnColor else valueColor
            g.text(font, slot.label, rect.x + padding + 20, y, slotLabelColor, false)
            y += slotRowHeight
        }
        if (overflow) g.disableScissor()
    }

    /**
     * The fill fades with the window; the outline uses a fixed alpha of 90 and does not fade.
     */
    private fun drawWindowSurface(g: GuiGraphicsExtractor, rect: UiRect, alpha: Int, color: Int) {
        ModernRender.fillRounded(g, rect, AdaptiveTheme.RADIUS, AdaptiveTheme.argb(alpha, color))
        ModernRender.outlineRounded(g, rect, AdaptiveTheme.RADIUS, AdaptiveTheme.argb(90, 0x232B36))
    }

    // ── Target line builder ──────────────────────────────────────────────

    private fun buildTargetLines(client: Minecraft, config: AdaptiveHudConfig, playerPos: BlockPos): List<HudLine> {
        val hit = client.hitResult
        // Only a block hit gives details; a miss or entity hit yields a single none line.
        if (hit == null || hit.type != HitResult.Type.BLOCK || hit !is BlockHitResult) {
            return listOf(HudLine(label("hud.label.target"), AdaptiveI18n.tr("hud.value.none")))
        }
        val state = client.level?.getBlockState(hit.blockPos) ?: return listOf(HudLine(label("hud.label.target"), "n/a"))
        val lines = ArrayList<HudLine>(5)
        // Registry path without the namespace, e.g. stone rather than minecraft:stone.
        if (config.showTargetBlock) lines += HudLine(label("hud.label.block"), BuiltInRegistries.BLOCK.getKey(state.block).path)
        if (config.showTargetFace) lines += HudLine(label("hud.label.face"), directionName(hit.direction.name))
        if (config.showHeightDelta) lines += HudLine("\u0394Y:", (hit.blockPos.y - playerPos.y).toString())
        // Distance from the hit point on the block face to the player's position, which is at the
        // feet, not the eyes.
        if (config.showReachDistance) lines += HudLine("Reach:", fmt(hit.location.distanceTo(client.player!!.position())))
        // A replaceable target state is placed into directly; any other state gets the
        // place-adjacent hint.
        if (config.showPlacementHint) lines += HudLine(label("hud.label.place"), if (state.canBeReplaced()) AdaptiveI18n.tr("hud.value.replace_target") else AdaptiveI18n.tr("hud.value.place_adjacent"))
        return lines
    }

    // ── Helpers ──────────────────────────────────────────────────────────

    private fun countMatching(inv: Inventory, item: Item): Int = count(inv) { it.item == item }

    /**
     * Sums stack sizes over every container slot whose item matches exactly; components are
     * ignored, so all tipped arrow variants count together.
     */
    private fun countItem(inv: Inventory, item: Item): Int = count(inv) { it.item == item }

    /**
     * Counts any item whose components include FOOD, so golden apples are also counted here.
     */
    private fun countFood(inv: Inventory): Int = count(inv) { it.item.components().has(DataComponents.FOOD) }

    /**
     * Any BlockItem counts, which includes shulker boxes, ender chests and torches.
     */
    private fun countBlocks(inv: Inventory): Int = count(inv) { it.item is BlockItem }

    /**
     * Inline, so each predicate lambda is expanded into its caller's loop. Empty stacks are
     * skipped before the predicate runs.
     */
    private inline fun count(inv: Inventory, predicate: (ItemStack) -> Boolean): Int {
        var total = 0
        for (slot in 0 until inv.containerSize) {
            val stack = inv.getItem(slot)
            if (!stack.isEmpty && predicate(stack)) total += stack.count
        }
        return total
    }

    private fun stackName(stack: ItemStack): String = if (stack.isEmpty) AdaptiveI18n.tr("hud.value.empty") else stack.hoverName.string

    /**
     * A damageable item shows remaining/max durability; any other item shows its stack count, such
     * as x32.
     */
    private fun handLabel(stack: ItemStack): String {
        if (stack.isEmpty) return AdaptiveI18n.tr("hud.value.empty")
        val name = stackName(stack)
        return if (stack.isDamageableItem) {
            val remaining = stack.maxDamage - stack.damageValue
            "$name  $remaining/${stack.maxDamage}"
        } else {
            "$name x${stack.count}"
        }
    }

    /**
     * Locale.US keeps a dot as the decimal mark whatever the system locale; 3.14159 gives 3.1.
     */
    private fun fmt(value: Double): String = String.format(Locale.US, "%.1f", value)

    /**
     * Game ticks per wall-clock second since the last sample, at most 20. A sample needs at least
     * one refresh interval behind it, so a rebuild right after a config change keeps the estimate.
     */
    private fun estimateTps(gameTime: Long): Double {
        val now = System.currentTimeMillis()
        if (now - tpsSampleAt < REFRESH_INTERVAL_MS) return tpsEstimate
        // The first call only records a sample. Example: 4 game ticks over 200 ms gives 4 × 1000 /
        // 200 = 20, and 3 ticks gives 15. A game time that went backward clamps to 0.
        if (tpsSampleAt > 0L) tpsEstimate = ((gameTime - tpsSampleGameTime) * 1000.0 / (now - tpsSampleAt)).coerceIn(0.0, 20.0)
        tpsSampleAt = now
        tpsSampleGameTime = gameTime
        return tpsEstimate
    }

    /**
     * Day time 0 reads 06:00, so 6,000 ticks are added before wrapping. Each 1,000 ticks is an
     * hour and the rest scales to minutes: 13,500 becomes 19,500, shown as 19:30.
     */
    private fun worldClock(dayTime: Long): String {
        val tick = ((dayTime % 24_000) + 6_000) % 24_000
        return "%02d:%02d".format(tick / 1_000, tick % 1_000 * 60 / 1_000)
    }

    /**
     * minecraft:dark_forest becomes Dark forest: the namespace is dropped, underscores become
     * spaces, and the first letter is capitalized.
     */
    private fun biomeName(id: String): String = id.substringAfter(':').replace('_', ' ').replaceFirstChar { it.uppercase() }

    /**
     * Matched on the end of the full id string; any id not ending in one of these three names
     * shows its part after the colon.
     */
    private fun dimensionLabel(id: String): String = when {
        id.endsWith("overworld") -> AdaptiveI18n.tr("hud.dimension.overworld")
        id.endsWith("the_nether") -> AdaptiveI18n.tr("hud.dimension.nether")
        id.endsWith("the_end") -> AdaptiveI18n.tr("hud.dimension.end")
        else -> id.substringAfter(':')
    }

    /**
     * Takes a Direction enum name; up and down have no translation and are shown lowercased.
     */
    private fun directionName(name: String): String = when (name.lowercase()) {
        "east" -> AdaptiveI18n.tr("hud.direction.east")
        "west" -> AdaptiveI18n.tr("hud.direction.west")
        "north" -> AdaptiveI18n.tr("hud.direction.north")
        "south" -> AdaptiveI18n.tr("hud.direction.south")
        else -> name.lowercase()
    }

    /**
     * The first match wins: swimming while sprinting reads as swim, and sneaking is checked before
     * gliding.
     */
    private fun movementState(player: LocalPlayer): String = when {
        player.isSwimming -> AdaptiveI18n.tr("hud.movement.swim")
        player.isSprinting -> AdaptiveI18n.tr("hud.movement.sprint")
        player.isShiftKeyDown -> AdaptiveI18n.tr("hud.movement.sneak")
        player.isFallFlying -> AdaptiveI18n.tr("hud.movement.glide")
        else -> AdaptiveI18n.tr("hud.movement.normal")
    }

    /**
     * Nether coordinates are multiplied by 8; overworld coordinates are divided by 8 with integer
     * division, which rounds toward zero, so x = -12 gives -1. Other dimensions show the
     * empty-value text.
     */
    private fun crossDimensionShort(dimension: String, pos: BlockPos): String = when {
        dimension.endsWith("the_nether") -> "${pos.x * 8} / ${pos.z * 8}"
        dimension.endsWith("overworld") -> "${pos.x / 8} / ${pos.z / 8}"
        else -> AdaptiveI18n.tr("hud.value.empty")
    }

    /**
     * These are getters, not stored values, so each read translates again and a language change
     * shows on the next rebuild.
     */
    private val L_HELMET get() = AdaptiveI18n.tr("hud.armor.helmet")
    private val L_CHEST get() = AdaptiveI18n.tr("hud.armor.chest")
    private val L_LEGS get() = AdaptiveI18n.tr("hud.armor.legs")
    private val L_BOOTS get() = AdaptiveI18n.tr("hud.armor.boots")
    private val L_HEALTH get() = AdaptiveI18n.tr("hud.label.health")
    private val L_ARMOR get() = AdaptiveI18n.tr("hud.label.armor")
    private val L_HUNGER get() = AdaptiveI18n.tr("hud.label.food")
    private val L_XP get() = AdaptiveI18n.tr("hud.label.xp")
    private val L_AIR get() = AdaptiveI18n.tr("hud.label.air")
    private val L_EFFECTS get() = AdaptiveI18n.tr("hud.label.effects")
    private val L_MOVE get() = AdaptiveI18n.tr("hud.label.move")

    /**
     * Translates the key and appends a colon.
     */
    private fun label(key: String): String = "${AdaptiveI18n.tr(key)}:"

    private fun onOff(value: Boolean): String = AdaptiveI18n.tr(if (value) "hud.value.on" else "hud.value.off")

    // ── Data ─────────────────────────────────────────────────────────────

    data class HudLine(val label: String, val value: String, val progress: HudProgress? = null, val icon: IconKind? = null)

    /**
     * fraction is passed to ModernRender.progress unchanged; color is RGB only and gets its alpha
     * when drawn.
     */
    data class HudProgress(val fraction: Float, val color: Int)

    /**
     * warning tints the row's background and label. An empty stack draws only the label.
     */
    data class SlotEntry(val stack: ItemStack, val label: String, val warning: Boolean)

    /**
     * Describes one window per rebuild. x and y are the top-left corner, accent tints the header
     * and line icons, and the size fields come from sizeFor, where -1 means auto.
     */
    data class WindowSpec(
        val type: HudWindowType262,

        val x: Int,
        val y: Int,
        val accent: Int,
        val title: String,
        val subtitle: String?,
        val icon: IconKind,
        val lines: List<HudLine>,
        val slots: List<SlotEntry>?,
        val overrideWidth: Int = -1,
        val overrideHeight: Int = -1,
        val minWidth: Int = 96,
        val minHeight: Int = 40
    )
}
