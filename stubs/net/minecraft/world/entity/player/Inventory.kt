// Stand-in for Minecraft 26.2's Inventory (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.entity.player

import net.minecraft.world.item.ItemStack

/** Slots 0–8 hotbar, 9–35 main, 36–39 armour (feet, legs, chest, head), 40 offhand. */
class Inventory {
    private val items = Array(41) { ItemStack.EMPTY }

    val containerSize: Int get() = items.size

    /** The hotbar slot in hand, 0–8. */
    var selectedSlot: Int = 0

    val selectedItem: ItemStack get() = getItem(selectedSlot)

    fun getItem(slot: Int): ItemStack = items[slot]

    fun setItem(slot: Int, stack: ItemStack) {
        items[slot] = stack
    }
}
