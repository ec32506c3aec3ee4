// Stand-in for Minecraft 26.2's ItemStack (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.item

import net.minecraft.network.chat.Component

class ItemStack(item: Item, var count: Int = 1) {
    private val heldItem = item

    /** Air once the stack is empty, as in the game. */
    val item: Item get() = if (isEmpty) Items.AIR else heldItem

    /**
     * Not clamped here; the game keeps it within 0 to maxDamage.
     */
    var damageValue: Int = 0

    val maxDamage: Int get() = item.maxDamage
    val isDamageableItem: Boolean get() = maxDamage > 0
    val maxStackSize: Int get() = item.maxStackSize

    /** Air, or nothing left in the stack. */
    val isEmpty: Boolean get() = heldItem === Items.AIR || count <= 0

    val hoverName: Component get() = Component.literal(item.name)

    fun copy(): ItemStack = ItemStack(heldItem, count).also { it.damageValue = damageValue }

    fun grow(amount: Int) {
        count += amount
    }

    fun shrink(amount: Int) {
        count -= amount
    }

    companion object {
        @JvmField
        val EMPTY: ItemStack = ItemStack(Items.AIR, 0)

        @JvmStatic
        fun isSameItem(a: ItemStack, b: ItemStack): Boolean = a.item === b.item

        /** Components here are only the damage value. */
        @JvmStatic
        fun isSameItemSameComponents(a: ItemStack, b: ItemStack): Boolean = isSameItem(a, b) && a.damageValue == b.damageValue
    }
}
