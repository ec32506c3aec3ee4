/*
 * Watches the local player's hotbar each tick to count block placement and breaking in
 * AdaptiveHudMetrics262, and optionally refills or switches slots. tick compares the live hotbar
 * with copies taken at the end of the previous tick, so detection must run before snapshotHotbar
 * refreshes them. A PlacementObservation taken at the end of each tick records what the crosshair
 * targeted, letting the next tick spot a placement without a count drop or a changed target block.
 * Refilling moves a matching main-inventory stack into an emptied hotbar slot through container
 * clicks.
 */
package org.example.redbounce.adaptive_mod.client.build

import net.minecraft.client.Minecraft
import net.minecraft.core.BlockPos
import net.minecraft.world.inventory.ContainerInput
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.Block
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfigManager
import org.example.redbounce.adaptive_mod.client.metrics.AdaptiveHudMetrics262

object BuildingAssistController262 {
    /**
     * Crosshair state at the end of a tick: the held slot and item, the targeted block, and the
     * spot where a placement would land.
     */
    private data class PlacementObservation(
        val slot: Int,
        val item: Item,
        val targetPos: BlockPos,
        val targetBlock: Block,
        val placementPos: BlockPos,
        val beforeBlock: Block
    )

    /**
     * Copies of the previous tick's hotbar, so count changes in the live stacks show up as
     * differences.
     */
    private val lastHotbarStacks = Array(9) { ItemStack.EMPTY }
    /**
     * Null when no block was targeted last tick, which disables the fallback and mining checks.
     */
    private var lastPlacementObservation: PlacementObservation? = null

    fun tick(client: Minecraft) {
        val player = client.player ?: return
        val level = client.level ?: return
        val inventory = player.inventory
        val config = AdaptiveHudConfigManager.config

        // Placement is detected before the snapshot is refreshed, so the comparison is against the
        // previous tick. With a screen open, hotbar changes are the player moving stacks, not placing.
        val placedSlot = if (client.screen == null) findPlacedBlockSlot(client) else -1
        if (placedSlot >= 0) {
            AdaptiveHudMetrics262.recordBlockPlaced()
            val after = inventory.getItem(placedSlot)
            val before = lastHotbarStacks[placedSlot]

            // Refill only when a survival-mode placement used up the last block of the stack.
            if (config.autoRefillBlocks &&
                client.gameMode != null &&
                !player.isCreative &&
                after.isEmpty &&
                !before.isEmpty &&
                before.item is BlockItem
            ) {
                val refillSlot = findMatchingInventorySlot(before)
                // Slots 0 to 8 are the hotbar itself, and -1 means nothing matched.
                if (refillSlot >= 9) {
                    refillHotbarSlot(client, refillSlot, placedSlot)
                }
            }

            // Only switch when the placement came from the held slot, so a drop in another slot
            // leaves the selection alone.
            if (config.paletteRandomizerEnabled && inventory.selectedSlot == placedSlot) {
                switchToRandomPaletteSlot(placedSlot)
            }
        }

        // Counts a mined block when attack is held and the block targeted last tick is now a
        // different block.
        lastPlacementObservation?.let {
            if (client.options.keyAttack.isDown) {
                val currentBlock = level.getBlockState(it.targetPos).block
                if (currentBlock != it.targetBlock) {
                    AdaptiveHudMetrics262.recordBlockMined()
                }
            }
        }

        lastPlacementObservation = capturePlacementObservation(client)
        snapshotHotbar()
    }

    fun setBuildAnchorY(anchorY: Int) {
        AdaptiveHudConfigManager.update { buildAnchorY = anchorY }
    }

    fun clearBuildAnchorY() {
        AdaptiveHudConfigManager.update { buildAnchorY = Int.MIN_VALUE }
    }

    private fun snapshotHotbar() {
        val player = Minecraft.getInstance().player ?: return
        val inventory = player.inventory
        for (slot in 0 until 9) {
            val stack = inventory.getItem(slot)
            lastHotbarStacks[slot] = if (stack.isEmpty) ItemStack.EMPTY else stack.copy()
        }
    }

    private fun findMatchingInventorySlot(template: ItemStack): Int {
        val player = Minecraft.getInstance().player ?: return -1
        val inventory = player.inventory
        // Slots 36 and up are armour and the offhand, which are no refill source.
        val size = 36
        // Prefers an exact match including components; the second pass accepts the same item with
        // different components.
        for (slot in 9 until size) {
            val stack = inventory.getItem(slot)
            if (stack.isEmpty) continue
            if (ItemStack.isSameItemSameComponents(stack, template)) return slot
        }
        for (slot in 9 until size) {
            val stack = inventory.getItem(slot)
            if (stack.isEmpty) continue
            if (ItemStack.isSameItem(stack, template)) return slot
        }
        return -1
    }

    /**
     * Returns the first hotbar slot whose block stack shrank or emptied since the snapshot, else
     * the fallback's slot, else -1.
     */
    private fun findPlacedBlockSlot(client: Minecraft): Int {
        val player = client.player ?: return -1
        val inventory = player.inventory
        for (slot in 0 until 9) {
            val after = inventory.getItem(slot)
            val before = lastHotbarStacks[slot]
            if (didConsumeBlock(after, before)) return slot
        }

        // Fallback for when no hotbar count dropped: the observed placement position changed while
        // use was held with a block item.
        val expected = lastPlacementObservation ?: return -1
        val level = client.level ?: return -1
        if (!client.options.keyUse.isDown || expected.item !is BlockItem) return -1

        val afterStack = inventory.getItem(expected.slot)
        val beforeStack = lastHotbarStacks[expected.slot]
        val sameItem = afterStack.item == expected.item || beforeStack.item == expected.item
        if (!sameItem) return -1

        val nowBlock = level.getBlockState(expected.placementPos).block
        // A placement is inferred when the expected landing spot now holds a different block than
        // last tick, e.g. air becoming stone.
        return if (nowBlock != expected.beforeBlock) expected.slot else -1
    }

    /**
     * True when a block stack emptied, or when the same item and components now has fewer, e.g. 64
     * to 63.
     */
    private fun didConsumeBlock(current: ItemStack, previous: ItemStack): Boolean {
        if (previous.isEmpty || previous.item !is BlockItem) return false
        if (current.isEmpty) return true
        return ItemStack.isSameItemSameComponents(current, previous) && current.count < previous.count
    }

    private fun switchToRandomPaletteSlot(currentSlot: Int) {
        val player = Minecraft.getInstance().player ?: return
        val inventory = player.inventory
        val availableSlots = (0 until 9).filter { slot ->
            val stack = inventory.getItem(slot)
            !stack.isEmpty && stack.item is BlockItem
        }
        if (availableSlots.isEmpty()) return
        // Excludes the current slot unless it is the only block slot, in which case it stays
        // selected.
        val candidates = availableSlots.filter { it != currentSlot }.ifEmpty { availableSlots }
        inventory.selectedSlot = candidates.random()
    }

    private fun capturePlacementObservation(client: Minecraft): PlacementObservation? {
        val player = client.player ?: return null
        val level = client.level ?: return null
        val inventory = player.inventory
        val selectedSlot = inventory.selectedSlot
        val stack = inventory.getItem(selectedSlot)
        val hit = client.hitResult as? BlockHitResult ?: return null
        // Captured whatever is held, so mining with a tool or an empty hand is counted too.
        if (hit.type != HitResult.Type.BLOCK) return null

        val targetPos = hit.blockPos
        // A replaceable target is placed into directly; otherwise the new block goes into the
        // position next to the hit face.
        val placementPos = if (level.getBlockState(targetPos).canBeReplaced()) targetPos else targetPos.relative(hit.direction)
        return PlacementObservation(
            slot = selectedSlot,
            item = stack.item,
            targetPos = targetPos,
            targetBlock = level.getBlockState(targetPos).block,
            placementPos = placementPos,
            beforeBlock = level.getBlockState(placementPos).block
        )
    }

    private fun refillHotbarSlot(client: Minecraft, inventorySlot: Int, hotbarSlot: Int) {
        val player = client.player ?: return
        val gameMode = client.gameMode ?: return
        val menu = player.containerMenu
        // Hotbar slots follow the main inventory in the menu, starting at index 36.
        val hotbarMenuSlot = 36 + hotbarSlot
        // Two pickup clicks move the source stack onto the cursor and then into the hotbar slot;
        // e.g. hotbar slot 2 is menu slot 38.
        gameMode.handleContainerInput(menu.containerId, inventorySlot, 0, ContainerInput.PICKUP, player)
        gameMode.handleContainerInput(menu.containerId, hotbarMenuSlot, 0, ContainerInput.PICKUP, player)
        // Put back whatever is still held on the cursor.
        if (!menu.carried.isEmpty) {
            gameMode.handleContainerInput(menu.containerId, inventorySlot, 0, ContainerInput.PICKUP, player)
        }
    }
}
