/*
 * Checks the building helpers by driving the host with command lines and then reading the
 * inventory or the Build window. The tests cover refill of a used-up hotbar stack, Y keeping that
 * refill off, P's random palette, no refill from the offhand or while a screen is open, and a
 * mined block being counted. Each test starts from the host's reset inventory: four oak planks in
 * slot 0, sixty-four in slot 9 (main.0) and torches in slot 4.
 */
package org.example.redbounce.adaptive_mod

import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.Items
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BuildingAssistTest : GameTest() {
    @Test
    fun `a used-up hotbar block stack is refilled from the main inventory in survival`() {
        // Aiming at the top face of the stone floor puts the first placement at y 64. The host
        // then re-aims at the new block's top, so the second lands at y 65.
        play("give hotbar.0 oak_planks 2", "give main.0 oak_planks 40", "aim 0 63 0 up", "tick")
        play("place", "tick", "place", "tick")
        assertEquals(Items.OAK_PLANKS, player.inventory.getItem(0).item)
        // Both planks are used up, and the count of 40 with slot 9 empty shows that the whole
        // 40-plank stack moved into slot 0, not part of it.
        assertEquals(40, player.inventory.getItem(0).count)
        assertTrue(player.inventory.getItem(9).isEmpty)
    }

    @Test
    fun `no refill with auto refill off`() {
        play("give hotbar.0 oak_planks 1", "key Y", "aim 0 63 0 up", "tick")
        play("place", "tick")
        assertTrue(player.inventory.getItem(0).isEmpty)
        // Slot 9 keeps the reset's 64 planks, so the only change is slot 0 being emptied by the
        // single placement.
        assertEquals(64, player.inventory.getItem(9).count)
    }

    @Test
    fun `the random palette selects another hotbar block after a placement`() {
        // An overlay message that a key causes shows up in the output of the following tick.
        assertEquals(listOf("overlay: Toggled: Random palette"), play("key P", "aim 0 63 0 up", "tick"))
        play("place", "tick")
        val selected = player.inventory.selectedSlot
        assertNotEquals(0, selected)
        assertTrue(player.inventory.getItem(selected).item is BlockItem)
    }

    @Test
    fun `no refill from the offhand, nor for a stack moved out while a screen is open`() {
        // Slot 9 gets a zero-count stack, so the only other planks are the ten in the offhand,
        // which the host maps to slot 40.
        play("give main.0 oak_planks 0", "give hotbar.0 oak_planks 1", "give offhand oak_planks 10", "aim 0 63 0 up", "tick")
        play("place", "tick")
        assertTrue(player.inventory.getItem(0).isEmpty)
        assertEquals(Items.TORCH, player.inventory.getItem(4).item)

        // O opens the editor screen, so the next emptying of hotbar.1 happens while a screen is
        // open.
        play("give main.0 oak_planks 40", "give hotbar.1 oak_planks 3", "tick", "key O", "tick")
        play("give hotbar.1 oak_planks 0", "tick")
        assertTrue(player.inventory.getItem(1).isEmpty)
        assertEquals(40, player.inventory.getItem(9).count)
    }

    @Test
    fun `a block mined with a pickaxe while attack is held counts in the Build window`() {
        // Slot 2 holds the reset's diamond pickaxe.
        play("select 2", "aim 2 63 2 up", "tick")
        val before = valueOf("Mined").removeSuffix("/min").toInt()
        play("hold attack", "mine", "tick", "let attack", "tick 6")
        assertEquals("${before + 1}/min", valueOf("Mined"))
    }
}
