/*
 * Shows a centered panel of clickable cards that switch the HUD to a built-in preset or load a
 * saved custom profile, with F6 to F11 as keyboard shortcuts. Every render clears and rebuilds the
 * cards list, recording each card's bounds and action, and mouseClicked hit-tests against whatever
 * the last render recorded. A preset is written through AdaptiveHudConfigManager.update, while a
 * custom slot replaces the whole config. A successful switch sends an overlay message and returns
 * to the parent screen; a missing custom slot only reports the problem and leaves the menu open.
 */
package org.example.redbounce.adaptive_mod.client.screen

import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.input.KeyEvent
import net.minecraft.client.input.MouseButtonEvent
import net.minecraft.network.chat.Component
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfigManager
import org.example.redbounce.adaptive_mod.client.hud.AdaptiveHudProfiles
import org.example.redbounce.adaptive_mod.client.hud.HudProfilePreset
import org.example.redbounce.adaptive_mod.client.i18n.AdaptiveI18n
import org.lwjgl.glfw.GLFW

class ProfileQuickSwitchScreen262(
    private val parent: Screen?
) : Screen(Component.translatable("screen.adaptive_mod.profile_menu")) {

    /**
     * Filled only during rendering and read by mouseClicked, so clicks can only hit cards that
     * were drawn in the latest frame.
     */
    private val cards = mutableListOf<Card>()

    override fun extractRenderState(g: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) {
        val config = AdaptiveHudConfigManager.config
        // Without this clear, every frame would append another copy of each card's hitbox.
        cards.clear()
        g.fill(0, 0, width, height, 0xA0040608.toInt())
        // The panel is capped at 430x288 and keeps 14 px of margin on small windows. For example,
        // a window 300 px wide gives panelW 272 and x 14.
        val panelW = minOf(430, width - 28)
        val panelH = minOf(288, height - 28)
        val x = (width - panelW) / 2
        val y = (height - panelH) / 2
        g.fill(x, y, x + panelW, y + panelH, 0xF011171E.toInt())
        g.outline(x, y, panelW, panelH, 0xFF33404D.toInt())
        g.fill(x, y, x + panelW, y + 3, 0xFF4D7FAF.toInt())
        g.text(font, AdaptiveI18n.tr("screen.adaptive_mod.profile_menu"), x + 16, y + 16, 0xFFF2F6FA.toInt(), true)
        g.text(font, AdaptiveI18n.tr("screen.adaptive_mod.profile_menu_hint"), x + 16, y + 32, 0xFFC8D1DA.toInt(), true)
        g.text(
            font,
            AdaptiveI18n.tr(
                "screen.adaptive_mod.profile_menu_current",
                AdaptiveHudProfiles.displayName(config, config.currentProfile)
            ),
            x + panelW - 150,
            y + 16,
            0xFF9FE880.toInt(),
            true
        )

        // Two columns with 16 px outer margins and a 12 px gap. With panelW 430, colW is 193 and
        // the right column starts at x+221, ending at x+414, which is panelW-16.
        val colW = (panelW - 44) / 2
        var rowY = y + 66
        addCard(
            g,
            x + 16,
            rowY,
            colW,
            AdaptiveI18n.tr(HudProfilePreset.PVP.translationKey),
            AdaptiveI18n.tr("screen.adaptive_mod.profile_desc_pvp"),
            config.currentProfile == HudProfilePreset.PVP.id
        ) { applyPreset(HudProfilePreset.PVP) }
        // Cards with a subtitle are 44 px tall, so a 54 px step leaves a 10 px gap between rows.
        rowY += 54
        addCard(
            g,
            x + 16,
            rowY,
            colW,
            AdaptiveI18n.tr(HudProfilePreset.BUILD.translationKey),
            AdaptiveI18n.tr("screen.adaptive_mod.profile_desc_build"),
            config.currentProfile == HudProfilePreset.BUILD.id
        ) { applyPreset(HudProfilePreset.BUILD) }
        rowY += 54
        addCard(
            g,
            x + 16,
            rowY,
            colW,
            AdaptiveI18n.tr(HudProfilePreset.MINING.translationKey),
            AdaptiveI18n.tr("screen.adaptive_mod.profile_desc_mining"),
            config.currentProfile == HudProfilePreset.MINING.id
        ) { applyPreset(HudProfilePreset.MINING) }

        // Resets to the top row so the custom slots line up beside the presets.
        rowY = y + 66
        // Indexes customProfiles by slot, so that list needs at least CUSTOM_PROFILE_SLOTS
        // entries.
        repeat(AdaptiveHudProfiles.CUSTOM_PROFILE_SLOTS) { slot ->
            val profile = config.customProfiles[slot]
            // An empty slot changes only the subtitle; clicking it still calls loadCustom, which
            // reports the slot as missing.
            val saved = profile.snapshot != null
            addCard(
                g,
                x + 28 + colW,
                rowY,
                colW,
                profile.name,
                if (saved) AdaptiveI18n.tr("screen.adaptive_mod.profile_desc_custom") else AdaptiveI18n.tr("screen.adaptive_mod.profile_desc_empty"),
                config.currentProfile == profile.id
            ) { loadCustom(slot) }
            rowY += 54
        }

        // A blank subtitle makes this card 22 px tall, and it is pinned 108 px from the panel's
        // right edge and 34 px from its bottom.
        addCard(
            g,
            x + panelW - 108,
            y + panelH - 34,
            92,
            AdaptiveI18n.tr("screen.adaptive_mod.profile_close"),
            "",
            false
        ) { onClose() }
    }

    override fun mouseClicked(event: MouseButtonEvent, doubleClick: Boolean): Boolean {
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // lastOrNull means the card added latest wins where bounds overlap, and only left
            // clicks are checked here.
            cards.lastOrNull { it.contains(event.x(), event.y()) }?.let {
                it.action()
                return true
            }
        }
        return super.mouseClicked(event, doubleClick)
    }

    override fun keyPressed(event: KeyEvent): Boolean {
        return when (event.key()) {
            GLFW.GLFW_KEY_F6 -> { applyPreset(HudProfilePreset.PVP); true }
            GLFW.GLFW_KEY_F7 -> { applyPreset(HudProfilePreset.BUILD); true }
            GLFW.GLFW_KEY_F8 -> { applyPreset(HudProfilePreset.MINING); true }
            // F9 to F11 are fixed to slots 0, 1 and 2, whatever the value of CUSTOM_PROFILE_SLOTS.
            GLFW.GLFW_KEY_F9 -> { loadCustom(0); true }
            GLFW.GLFW_KEY_F10 -> { loadCustom(1); true }
            GLFW.GLFW_KEY_F11 -> { loadCustom(2); true }
            GLFW.GLFW_KEY_ESCAPE -> { onClose(); true }
            else -> super.keyPressed(event)
        }
    }

    override fun onClose() {
        ScreenAccess262.setScreen(minecraft, parent)
    }

    override fun isPauseScreen(): Boolean = false

    private fun addCard(
        g: GuiGraphicsExtractor,
        x: Int,
        y: Int,
        w: Int,
        title: String,
        subtitle: String,
        active: Boolean,
        action: () -> Unit
    ) {
        // The height depends on whether a subtitle is present, and the card is registered only
        // after drawing, using the same bounds it was drawn with.
        val h = if (subtitle.isBlank()) 22 else 44
        g.fill(x, y, x + w, y + h, if (active) 0xFF243C4E.toInt() else 0xFF172028.toInt())
        g.outline(x, y, w, h, if (active) 0xFF6DE3FF.toInt() else 0xFF33404D.toInt())
        g.text(font, title, x + 9, y + 8, 0xFFF2F6FA.toInt(), true)
        if (subtitle.isNotBlank()) {
            g.text(font, subtitle, x + 9, y + 24, 0xFF9FB0BE.toInt(), true)
        }
        cards.add(Card(x, y, w, h, action))
    }

    private fun applyPreset(preset: HudProfilePreset) {
        // The preset is written into the shared config first, then a message names it by its
        // translation, falling back to the id in upper case if no translation exists.
        AdaptiveHudConfigManager.update { AdaptiveHudProfiles.applyPreset(this, preset) }
        minecraft.player?.sendOverlayMessage(
            AdaptiveI18n.text(
                "message.adaptive_mod.profile_applied",
                AdaptiveI18n.trFallback(preset.translationKey, preset.id.uppercase())
            )
        )
        onClose()
    }

    private fun loadCustom(slot: Int) {
        // loadCustomProfile returns a complete config, or null when the slot holds nothing to
        // load.
        val loaded = AdaptiveHudProfiles.loadCustomProfile(AdaptiveHudConfigManager.config, slot)
        if (loaded == null) {
            minecraft.player?.sendOverlayMessage(
                AdaptiveI18n.text(
                    "message.adaptive_mod.profile_missing",
                    AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.custom_slot", slot + 1)
                )
            )
            return
        }
        // Swaps in the whole loaded config rather than editing fields one by one.
        AdaptiveHudConfigManager.replace(loaded)
        minecraft.player?.sendOverlayMessage(
            AdaptiveI18n.text(
                "message.adaptive_mod.profile_applied",
                AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.custom_slot", slot + 1)
            )
        )
        onClose()
    }

    /**
     * Holds the hitbox of one drawn card together with the action a click runs.
     */
    private data class Card(
        val x: Int,
        val y: Int,
        val w: Int,
        val h: Int,
        val action: () -> Unit
    ) {
        /**
         * The bounds are inclusive on every side, so a click exactly on x+w or y+h still counts as
         * a hit.
         */
        fun contains(mouseX: Double, mouseY: Double): Boolean =
            mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h
    }
}
