// Stand-in for Minecraft 26.2's ContainerInput, AbstractContainerMenu and InventoryMenu (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.inventory

import net.minecraft.client.player.LocalPlayer
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

enum class ContainerInput { PICKUP }

abstract class AbstractContainerMenu(val containerId: Int) {
    /** The stack held on the cursor. */
    var carried: ItemStack = ItemStack.EMPTY

    abstract fun clicked(slotId: Int, button: Int, input: ContainerInput, player: LocalPlayer)
}

/**
 * The player's own inventory screen. Menu slots: 5–8 armour (head to feet), 9–35 main inventory,
 * 36–44 hotbar 0–8, 45 offhand; the crafting slots 0–4 hold nothing here.
 */
class InventoryMenu(private val inventory: Inventory) : AbstractContainerMenu(0) {
    /**
     * PICKUP with button 0 picks up the whole stack, puts the carried stack down, tops a stack of
     * the same item up to its maximum, or swaps different stacks; button 1 does the same one item
     * (or half a stack when picking up) at a time.
     */
    override fun clicked(slotId: Int, button: Int, input: ContainerInput, player: LocalPlayer) {
        // Crafting slots and -999 (outside the window) do nothing here; in the game -999 drops the
        // carried stack.
        val slot = inventorySlot(slotId) ?: return
        val inSlot = inventory.getItem(slot)
        val held = carried
        when {
            inSlot.isEmpty && held.isEmpty -> Unit
            held.isEmpty -> {
                val take = if (button == 1) (inSlot.count + 1) / 2 else inSlot.count
                carried = split(inSlot, take)
                inventory.setItem(slot, if (inSlot.isEmpty) ItemStack.EMPTY else inSlot)
            }
            inSlot.isEmpty -> {
                val put = if (button == 1) 1 else held.count
                inventory.setItem(slot, split(held, put))
                carried = if (held.isEmpty) ItemStack.EMPTY else held
            }
            ItemStack.isSameItemSameComponents(inSlot, held) -> {
                val room = inSlot.maxStackSize - inSlot.count
                val put = minOf(if (button == 1) 1 else held.count, room).coerceAtLeast(0)
                inSlot.grow(put)
                held.shrink(put)
                if (held.isEmpty) carried = ItemStack.EMPTY
            }
            else -> {
                inventory.setItem(slot, held)
                carried = inSlot
            }
        }
    }

    private fun split(stack: ItemStack, amount: Int): ItemStack {
        val part = stack.copy().also { it.count = amount }
        stack.shrink(amount)
        return part
    }

    private fun inventorySlot(slotId: Int): Int? = when (slotId) {
        in 5..8 -> 44 - slotId
        in 9..35 -> slotId
        in 36..44 -> slotId - 36
        45 -> 40
        else -> null
    }
}
