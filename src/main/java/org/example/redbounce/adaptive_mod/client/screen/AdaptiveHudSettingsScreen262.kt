/*
 * Draws a read-only settings summary on a full-window dark panel and lets number keys save the
 * current HUD setup into custom profile slots. Each render reads the shared config from
 * AdaptiveHudConfigManager afresh, so the on/off values and the current profile follow any change
 * without rebuilding the screen. The left column shows feature toggles and the right column shows
 * profile actions plus the active profile and build anchor. Closing hands control back to the
 * screen that opened this one.
 */
package org.example.redbounce.adaptive_mod.client.screen

import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.input.KeyEvent
import net.minecraft.network.chat.Component
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfigManager
import org.example.redbounce.adaptive_mod.client.hud.AdaptiveHudProfiles
import org.example.redbounce.adaptive_mod.client.i18n.AdaptiveI18n
import org.lwjgl.glfw.GLFW

class AdaptiveHudSettingsScreen262(
    private val parent: Screen?
) : Screen(Component.translatable("screen.adaptive_mod.editor")) {

    /**
     * Runs every frame with no cached state, so the text always matches the config as it stands at
     * that moment.
     */
    override fun extractRenderState(g: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) {
        val font = minecraft.font
        val config = AdaptiveHudConfigManager.config
        // Layers are painted back to front: a full-window tint, a fading top band 90 px tall, an
        // inset panel 24 px from every edge, and a 1 px accent line along the panel's top.
        g.fill(0, 0, width, height, 0xE8070A0F.toInt())
        g.fillGradient(0, 0, width, 90, 0xC0182734.toInt(), 0x00000000)
        g.fill(24, 24, width - 24, height - 24, 0xAA0B1018.toInt())
        g.fill(24, 24, width - 24, 25, 0xFF6DE3FF.toInt())

        g.text(font, AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.title"), 38, 38, 0xFF6DE3FF.toInt(), true)
        g.text(font, AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.subtitle"), 38, 52, 0xFFD7E0E8.toInt(), true)

        // Each line gets a localized on/off word from on(), so the order of this list is the order
        // shown on screen.
        val left = listOf(
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.hud", on(config.hudEnabled)),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.coordinates", on(config.showCoordinates)),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.build", on(config.showBuilderHud)),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.armor", on(config.showArmorHud)),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.hands", on(config.showHandsHud)),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.supplies", on(config.showSuppliesHud)),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.auto_refill", on(config.autoRefillBlocks)),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.palette", on(config.paletteRandomizerEnabled)),
        )
        // A buildAnchorY of Int.MIN_VALUE means no anchor and shows the localized off word; any
        // other value shows as, for example, "Y 64".
        val right = listOf(
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.set_anchor"),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.clear_anchor"),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.builtin_profiles"),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.custom_profiles"),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.save_custom"),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.current_profile", config.currentProfile),
            AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.line.anchor", if (config.buildAnchorY == Int.MIN_VALUE) AdaptiveI18n.tr("hud.value.off") else "Y ${config.buildAnchorY}"),
        )

        drawColumn(g, 42, 86, AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.windows"), left)
        // The right column starts 8 px past the middle, so on a narrow window its 260 px rows can
        // run past the panel edge.
        drawColumn(g, width / 2 + 8, 86, AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.profiles"), right)
        g.text(font, AdaptiveI18n.tr("screen.adaptive_mod.editor262.settings.footer"), 38, height - 44, 0xFFF0D68A.toInt(), true)
    }

    override fun keyPressed(event: KeyEvent): Boolean {
        return when (event.key()) {
            GLFW.GLFW_KEY_ESCAPE -> {
                onClose(); true
            }

            // GLFW gives the keys 1, 2 and 3 consecutive codes, so subtracting GLFW_KEY_1 maps
            // them to slots 0, 1 and 2. For example, key 3 gives slot 2, and the message shows it
            // as slot 3.
            GLFW.GLFW_KEY_1, GLFW.GLFW_KEY_2, GLFW.GLFW_KEY_3 -> {
                val slot = event.key() - GLFW.GLFW_KEY_1
                // The slot is written inside the config manager's update block, with the config as
                // the receiver, and the overlay message is sent after the write.
                AdaptiveHudConfigManager.update { AdaptiveHudProfiles.saveCustomProfile(this, slot) }
                minecraft.player?.sendOverlayMessage(AdaptiveI18n.text("screen.adaptive_mod.editor.profile_saved", AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.custom_slot", slot + 1)))
                true
            }

            else -> super.keyPressed(event)
        }
    }

    /**
     * Returns to the opening screen instead of closing outright; with a null parent this passes
     * null on to ScreenAccess262.
     */
    override fun onClose() {
        ScreenAccess262.setScreen(minecraft, parent)
    }

    /**
     * Returning false keeps the game running while the summary is open.
     */
    override fun isPauseScreen(): Boolean = false

    /**
     * Draws the header, then one row every 16 px starting 18 px below it, each on a translucent
     * strip from x-8 to x+260. For example, with y=86 the first row sits at 104 and the eighth at
     * 216.
     */
    private fun drawColumn(g: GuiGraphicsExtractor, x: Int, y: Int, header: String, lines: List<String>) {
        val font = minecraft.font
        g.text(font, header, x, y, 0xFF9FE880.toInt(), true)
        var rowY = y + 18
        lines.forEach { line ->
            g.fill(x - 8, rowY - 3, x + 260, rowY + 10, 0x52000000)
            g.text(font, line, x, rowY, 0xFFE5EDF5.toInt(), true)
            rowY += 16
        }
    }

    private fun on(value: Boolean): String = if (value) AdaptiveI18n.tr("hud.value.on") else AdaptiveI18n.tr("hud.value.off")
}
