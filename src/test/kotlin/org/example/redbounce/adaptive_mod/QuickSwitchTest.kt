/*
 * Checks the quick-switch screen opened by N: clicking a card applies that profile and closes the
 * screen. An empty custom slot, loaded with F10 while the screen is open, keeps it open, and
 * Escape closes it without changing the profile.
 */
package org.example.redbounce.adaptive_mod

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class QuickSwitchTest : GameTest() {
    @Test
    fun `N opens the cards and a click on one applies it and closes`() {
        play("key N", "tick")
        assertEquals("ProfileQuickSwitchScreen262", screenName)
        assertTrue(texts().containsAll(listOf("PvP", "Build", "Mining", "Custom 1", "Custom 2", "Custom 3", "Current: Default")))
        // The point 200, 180 lands on the Build card.
        assertEquals(listOf("overlay: Profile applied: Build"), play("click 200 180"))
        assertEquals("build", config.currentProfile)
        assertNull(screenName)
    }

    @Test
    fun `an empty slot keeps the screen open and Esc closes it`() {
        play("key N", "tick")
        // With the screen open the host sends F10 to the screen rather than to the key mappings.
        assertEquals(listOf("overlay: No profile saved in Custom slot 2"), play("key F10"))
        assertEquals("ProfileQuickSwitchScreen262", screenName)
        play("key ESCAPE")
        assertNull(screenName)
        assertEquals("default", config.currentProfile)
    }
}
