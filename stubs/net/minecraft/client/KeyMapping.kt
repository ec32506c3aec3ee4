// Stand-in for Minecraft 26.2's KeyMapping (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.client

import com.mojang.blaze3d.platform.InputConstants
import net.minecraft.resources.Identifier

/** A key binding; [keyCode] is a GLFW key code (or mouse button for [InputConstants.Type.MOUSE]). */
class KeyMapping(val name: String, type: InputConstants.Type, val keyCode: Int, val category: Category) {
    var isDown: Boolean = false
    private var clickCount = 0

    /** Takes one queued press; false once none are left. */
    fun consumeClick(): Boolean {
        if (clickCount == 0) return false
        clickCount--
        return true
    }

    class Category(val id: Identifier) {
        companion object {
            fun register(id: Identifier): Category = Category(id)
        }
    }

    companion object {
        /** Every registered mapping, in order of registration. */
        @JvmField
        val ALL: MutableList<KeyMapping> = mutableListOf()

        /** Queues one press on each registered mapping bound to [keyCode]. */
        @JvmStatic
        fun click(keyCode: Int) {
            ALL.filter { it.keyCode == keyCode }.forEach { it.clickCount++ }
        }
    }
}
