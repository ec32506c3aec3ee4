/*
 * Runs a full-screen HUD editor. It has a top bar with search and actions, a page sidebar, a
 * scrolling content column of settings or profile slots, an info panel, a column of profile chips,
 * and a bottom bar that shows toasts. Each frame clears the per-frame state and redraws every
 * region, and act registers one UiAction per clickable rect while also driving that rect's hover
 * animation. mouseClicked then runs the last registered action under the pointer. Slider drags
 * depend on the track rects recorded in the last draw. Keys and typed characters go first to a
 * profile name being edited, then to the search field, then to the default handling.
 */
package org.example.redbounce.adaptive_mod.client.screen

import kotlin.math.roundToInt
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.input.CharacterEvent
import net.minecraft.client.input.KeyEvent
import net.minecraft.client.input.MouseButtonEvent
import net.minecraft.network.chat.Component
import org.example.redbounce.adaptive_mod.client.animation.AnimationEngine
import org.example.redbounce.adaptive_mod.client.animation.Easing
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfig
import org.example.redbounce.adaptive_mod.client.config.AdaptiveHudConfigManager
import org.example.redbounce.adaptive_mod.client.editor.EditorPage262
import org.example.redbounce.adaptive_mod.client.editor.EditorSetting262
import org.example.redbounce.adaptive_mod.client.editor.EditorSettingRegistry262
import org.example.redbounce.adaptive_mod.client.editor.HudEditorLayout262
import org.example.redbounce.adaptive_mod.client.editor.HudEditorLayoutEngine262
import org.example.redbounce.adaptive_mod.client.hud.AdaptiveHudProfiles
import org.example.redbounce.adaptive_mod.client.hud.HudProfilePreset
import org.example.redbounce.adaptive_mod.client.i18n.AdaptiveI18n
import org.example.redbounce.adaptive_mod.client.render.IconKind
import org.example.redbounce.adaptive_mod.client.render.ModernRender
import org.example.redbounce.adaptive_mod.client.theme.AdaptiveTheme
import org.example.redbounce.adaptive_mod.client.theme.ThemeMode
import org.example.redbounce.adaptive_mod.client.ui.ModernControls
import org.example.redbounce.adaptive_mod.client.ui.ToastMessage
import org.example.redbounce.adaptive_mod.client.ui.TooltipInfo
import org.example.redbounce.adaptive_mod.client.ui.UiAction
import org.example.redbounce.adaptive_mod.client.ui.UiRect
import org.lwjgl.glfw.GLFW

/**
 * The HUD editor that key O opens. Regions come from HudEditorLayoutEngine262; every frame rebuilds
 * the click targets, so a click always hits what was last drawn. Every change goes through
 * AdaptiveHudConfigManager, which saves it and refreshes the HUD.
 */
class AdaptiveHudEditorScreen262(
    private val parent: Screen?
) : Screen(Component.translatable("screen.adaptive_mod.editor262.title")) {

    /**
     * Holds animated values keyed by string id. clearUnused at the end of each frame drops every
     * id that was not touched during that frame.
     */
    private val animations = AnimationEngine()
    /**
     * Collects the ids that anim touched this frame. It is cleared at the start of the frame and
     * handed to clearUnused at the end, so the animation state of a control that is no longer
     * drawn goes away.
     */
    private val liveIds = HashSet<String>()
    /**
     * Filled in draw order. Later entries lie on top, which is why mouseClicked searches from the
     * end.
     */
    private val actions = mutableListOf<UiAction>()
    /**
     * Only the newest toast is drawn. The list is capped at 8 entries by dropping the oldest one.
     */
    private val toasts = mutableListOf<ToastMessage>()
    /**
     * Track rect for each slider id from the last frame. Rows scrolled out of view are not drawn,
     * so they have no entry here.
     */
    private val sliderTracks = HashMap<String, UiRect>()

    private var page = EditorPage262.WINDOWS
    private var query = ""
    private var searchFocused = false
    /**
     * -1 means no profile name is being edited. Otherwise it is the index of the slot in
     * customProfiles.
     */
    private var editingSlot = -1
    private var nameDraft = ""
    private var scroll = 0
    /**
     * Recomputed by drawContent every frame from how tall the page drew. mouseScrolled clamps
     * against the value from the last frame.
     */
    private var maxScroll = 0
    private var mouseX = 0
    private var mouseY = 0
    /**
     * The x of the last click or drag, which setSlider turns into a value.
     */
    private var pointerX = 0.0
    /**
     * Set by a slider's click action and cleared on mouse release. While it is non-null, every
     * drag move updates that slider.
     */
    private var dragging: EditorSetting262.Slider? = null
    private var hovered: EditorSetting262? = null
    private var tooltip: TooltipInfo? = null

    /**
     * Runs the frame. It lays out the regions, clears the per-frame state, then draws each region
     * in a fixed order.
     */
    override fun extractRenderState(graphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) {
        val layout = HudEditorLayoutEngine262.calculate(width, height)
        val config = AdaptiveHudConfigManager.config
        val p = AdaptiveTheme.palette
        this.mouseX = mouseX
        this.mouseY = mouseY
        // Every frame starts from nothing, so only controls drawn in this frame can be clicked,
        // hovered or kept animating.
        actions.clear()
        liveIds.clear()
        sliderTracks.clear()
        hovered = null
        tooltip = null

        // Translucent so the HUD behind the editor stays faintly visible.
        ModernRender.verticalGradient(graphics, layout.root, AdaptiveTheme.argb(200, p.background), AdaptiveTheme.argb(232, p.backgroundSecondary))
        drawTop(graphics, layout)
        drawSidebar(graphics, layout)
        // Must run before drawInfo, because drawSetting sets hovered and drawInfo reads it later
        // in the same frame.
        drawContent(graphics, layout, config)
        drawInfo(graphics, layout, config)
        drawProfiles(graphics, layout, config)
        drawBottom(graphics, layout)
        // Drawn after every panel so that it lies over them.
        tooltip?.let { drawTooltip(graphics, it) }
        animations.clearUnused(liveIds)
    }

    private fun drawTop(g: GuiGraphicsExtractor, l: HudEditorLayout262) {
        val p = AdaptiveTheme.palette
        ModernRender.surface(g, l.top, AdaptiveTheme.RADIUS)
        // Centres a 9-pixel text line in the bar. For example, a bar 24 high gives y + 7 + 1 = y +
        // 8.
        val textY = l.top.y + (l.top.height - 9) / 2 + 1
        val titleText = title.string
        g.text(font, titleText, l.top.x + 10, textY, AdaptiveTheme.withAlpha(p.text, 255), false)
        g.text(font, AdaptiveTheme.VERSION_TAG, l.top.x + 16 + font.width(titleText), textY, AdaptiveTheme.withAlpha(p.accent, 255), false)

        // Clicking the field only gives it focus. From then on, keyPressed and charTyped edit the
        // query.
        ModernControls.search(g, font, l.search, query, searchFocused, act("search", l.search) { searchFocused = true })

        // Four equal buttons with three 4-pixel gaps between them. For example, a width of 200
        // gives (200 - 12) / 4 = 47 each.
        val buttonWidth = (l.topActions.width - 3 * 4) / 4
        // Theme is shown as active while light mode is on. Keys opens the settings screen with
        // this editor as its parent.
        val buttons = listOf(
            TopButton("import", IconKind.IMPORT, false, ::importFromClipboard),
            TopButton("export", IconKind.EXPORT, false, ::exportToClipboard),
            TopButton("theme", IconKind.PALETTE, AdaptiveTheme.currentMode == ThemeMode.LIGHT, AdaptiveTheme::toggleMode),
            TopButton("keys", IconKind.KEYBOARD, false) { ScreenAccess262.setScreen(minecraft, AdaptiveHudSettingsScreen262(this)) },
        )
        buttons.forEachIndexed { i, b ->
            val rect = UiRect(l.topActions.x + i * (buttonWidth + 4), l.topActions.y, buttonWidth, l.topActions.height)
            // The button id doubles as its action id and as the suffix of its translation key.
            val label = AdaptiveI18n.tr("screen.adaptive_mod.editor262.action.${b.id}")
            ModernControls.topButton(g, font, rect, label, act(b.id, rect, b.run), b.active, b.icon)
        }
        ModernControls.closeButton(g, l.closeButton, act("close", l.closeButton) { onClose() })
    }

    private fun drawSidebar(g: GuiGraphicsExtractor, l: HudEditorLayout262) {
        ModernRender.surface(g, l.sidebar, AdaptiveTheme.RADIUS)
        EditorPage262.entries.forEachIndexed { i, entry ->
            val rect = UiRect(l.sidebar.x + 6, l.sidebar.y + 8 + i * 26, l.sidebar.width - 12, 22)
            val hover = act("page:${entry.name}", rect) { openPage(entry) }
            ModernControls.sidebarButton(g, font, rect, entry.title, entry == page, hover, pageIcon(entry))
        }
    }

    private fun drawContent(g: GuiGraphicsExtractor, l: HudEditorLayout262, config: AdaptiveHudConfig) {
        ModernRender.surface(g, l.content, AdaptiveTheme.RADIUS)
        val view = UiRect(l.content.x + 1, l.content.y + 6, l.content.width - 2, l.content.height - 12)
        // Content starts 4 pixels below the top of the view and is moved up by the scroll amount.
        val top = view.y + 4 - scroll
        // The scissor only clips drawing. Click rects are trimmed on their own by clip.
        g.enableScissor(view.x, view.y, view.right, view.bottom)
        val bottom = if (page == EditorPage262.PROFILES) drawProfilesPage(g, view, top, config) else drawSettings(g, view, top, config)
        g.disableScissor()
        // The page height minus the view height. For example, rows ending at top + 300 in a view
        // 200 high give 300 + 4 - 200 = 104. A page that fits gives 0.
        maxScroll = (bottom + 4 - top - view.height).coerceAtLeast(0)
        // Clamps the scroll again after a page switch or filter has shrunk the page.
        scroll = scroll.coerceIn(0, maxScroll)
    }

    /** Returns the y below the last row, so the caller knows how far the page can scroll. */
    private fun drawSettings(g: GuiGraphicsExtractor, view: UiRect, top: Int, config: AdaptiveHudConfig): Int {
        // Only the settings of the current page that match the query. An empty result shows a
        // one-line message instead.
        val settings = EditorSettingRegistry262.filtered(page, query)
        if (settings.isEmpty()) {
            val text = AdaptiveI18n.tr("screen.adaptive_mod.editor262.no_match", query.trim())
            ModernControls.drawClippedText(g, font, text, view.x + 12, top + 4, view.width - 24, AdaptiveTheme.withAlpha(AdaptiveTheme.palette.textMuted, 255))
            return top + 14
        }
        var y = top
        // One header per section, in the order the sections first appear on the page.
        settings.groupBy { it.section }.forEach { (section, rows) ->
            if (y != top) y += 6
            ModernControls.sectionHeader(g, font, view.x + 12, y + 4, section)
            y += 16
            for (setting in rows) {
                val row = UiRect(view.x + 7, y, view.width - 14, 22)
                // Rows wholly outside the view still advance y but register no actions and no
                // slider track.
                if (row.bottom > view.y && row.y < view.bottom) drawSetting(g, view, row, setting, config)
                y += 24
            }
        }
        return y
    }

    private fun drawSetting(g: GuiGraphicsExtractor, view: UiRect, row: UiRect, setting: EditorSetting262, config: AdaptiveHudConfig) {
        val visibleRow = clip(row, view)
        // The row's own action does nothing; it exists for the hover and the tooltip.
        val rowHover = act("row:${setting.id}", visibleRow) {}
        // Tested against the clipped row, so a row half scrolled out only counts as hovered over
        // its visible part.
        if (visibleRow.contains(mouseX.toDouble(), mouseY.toDouble())) {
            hovered = setting
            // Uses the full row as bounds so the tooltip lines up with the whole row, not just its
            // visible slice.
            tooltip = TooltipInfo(row, setting.title, setting.description)
        }
        ModernControls.settingRow(g, font, row, setting.title, rowHover)
        when (setting) {
            is EditorSetting262.Toggle -> {
                val rect = UiRect(row.right - 40, row.y + 3, 30, 16)
                val on = setting.value(config)
                // Registered after the row's own action, so a click on the switch runs the flip
                // rather than the empty row action.
                act("toggle:${setting.id}", clip(rect, view)) { AdaptiveHudConfigManager.update { setting.flip(this) } }
                // The knob animates between 0 and 1 with cubic easing as the value flips.
                ModernControls.toggle(g, rect, on, Easing.inOutCubic(anim("knob:${setting.id}", if (on) 1f else 0f)))
            }

            is EditorSetting262.Slider -> {
                val value = setting.value(config)
                val text = "$value${setting.suffix}"
                // Up to 110 wide, narrower when a long title needs the room. Every track ends at the
                // same x, leaving room for the widest value text ("20 px", "100%", "255").
                val left = row.x + 14 + font.width(setting.title) + 10
                // For example, with row.x 100, row.right 400 and a title 60 wide, left is 184 and
                // x = max(184, 280) = 280.
                val x = maxOf(left, row.right - 10 - 110)
                val trackRight = row.right - 10 - font.width("000 px") - 6
                val track = UiRect(x, row.y + 4, trackRight - x, 14)
                // The drawn rect runs past the track by the value text plus 6, so the text sits to
                // the right of the track.
                val rect = UiRect(x, track.y, track.width + font.width(text) + 6, track.height)
                sliderTracks[setting.id] = track
                // The click area is the track widened by 5 pixels on each side and the full row
                // height. A grab just past either end clamps to min or max in setSlider.
                val hover = act("slider:${setting.id}", clip(UiRect(track.x - 5, row.y, track.width + 10, row.height), view)) {
                    dragging = setting
                    setSlider(setting)
                }
                // Fill fraction of the track. For example, min 0, max 255 and value 51 give 0.2.
                ModernControls.slider(g, font, rect, (value - setting.min).toFloat() / (setting.max - setting.min), text, hover)
            }

            is EditorSetting262.ColorCycle -> {
                val rect = UiRect(row.right - 34, row.y + 4, 24, 14)
                val hover = act("color:${setting.id}", clip(rect, view)) {
                    // Reads the colour from the live config inside update and moves it to the next
                    // swatch.
                    AdaptiveHudConfigManager.update { setting.set(this, nextColor(setting.value(this))) }
                }
                ModernControls.colorSwatch(g, rect, setting.value(config), hover)
            }
        }
    }

    private fun drawProfilesPage(g: GuiGraphicsExtractor, view: UiRect, top: Int, config: AdaptiveHudConfig): Int {
        var y = top
        ModernControls.sectionHeader(g, font, view.x + 12, y + 4, AdaptiveI18n.tr("screen.adaptive_mod.editor262.tag.builtin"))
        y += 16
        // Preset rows are 28 high with a 32-pixel pitch.
        for (preset in PRESETS) {
            val rect = UiRect(view.x + 7, y, view.width - 14, 28)
            val hover = act("preset:${preset.id}", clip(rect, view)) { applyPreset(preset) }
            val name = AdaptiveHudProfiles.displayName(config, preset.id)
            val description = AdaptiveI18n.tr("screen.adaptive_mod.profile_desc_${preset.id}")
            ModernControls.profileChip(g, font, rect, ModernControls.clipText(font, name, rect.width - 30), description, config.currentProfile == preset.id, hover)
            y += 32
        }
        y += 6
        ModernControls.sectionHeader(g, font, view.x + 12, y + 4, AdaptiveI18n.tr("screen.adaptive_mod.editor262.tag.custom"))
        y += 16
        val p = AdaptiveTheme.palette
        // Slots past CUSTOM_PROFILE_SLOTS are neither drawn nor clickable.
        config.customProfiles.take(AdaptiveHudProfiles.CUSTOM_PROFILE_SLOTS).forEachIndexed { slot, profile ->
            val row = UiRect(view.x + 7, y, view.width - 14, 22)
            // Save sits at the right edge, Load 44 pixels to its left, and the name area takes the
            // rest less 4.
            val save = UiRect(row.right - 44, row.y + 2, 40, 18)
            val load = UiRect(save.x - 44, row.y + 2, 40, 18)
            val nameArea = UiRect(row.x, row.y, load.x - 4 - row.x, row.height)
            val editing = editingSlot == slot
            // The edit starts empty: what is typed becomes the name.
            val hover = act("name:$slot", clip(nameArea, view)) {
                // A second click on the slot already being edited keeps the draft. mouseClicked
                // leaves editingSlot alone when the hit id is that slot's name.
                if (editingSlot != slot) {
                    editingSlot = slot
                    nameDraft = ""
                }
            }
            // The draft is shown unclipped while typing. charTyped limits its length instead.
            val shown = if (editing) nameDraft else ModernControls.clipText(font, profile.name, nameArea.width - 18)
            ModernControls.settingRow(g, font, row, shown, hover, editing || config.currentProfile == profile.id)
            // The caret blinks, on for 520 ms and off for 520 ms, by the parity of the time
            // divided by 520.
            if (editing && (System.currentTimeMillis() / 520L) % 2L == 0L) {
                val caretX = row.x + 14 + font.width(nameDraft)
                ModernRender.fillRounded(g, UiRect(caretX, row.y + 6, 1, row.height - 12), 0, AdaptiveTheme.withAlpha(p.accent, 230))
            }
            ModernControls.topButton(g, font, load, AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.load"), act("load:$slot", clip(load, view)) { loadSlot(slot) })
            ModernControls.topButton(g, font, save, AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.save"), act("save:$slot", clip(save, view)) { saveSlot(slot) })
            // Custom rows are 22 high with a 26-pixel pitch.
            y += 26
        }
        return y
    }

    private fun drawInfo(g: GuiGraphicsExtractor, l: HudEditorLayout262, config: AdaptiveHudConfig) {
        val p = AdaptiveTheme.palette
        ModernRender.surface(g, l.info, AdaptiveTheme.RADIUS)
        val x = l.info.x + 12
        val w = l.info.width - 24
        var y = l.info.y + 12
        ModernControls.drawClippedText(g, font, page.title, x, y, w, AdaptiveTheme.withAlpha(p.text, 255))
        // paragraph returns the y below the last line it drew, with at most 4 lines for the page
        // description.
        y = paragraph(g, page.description, x, y + 14, w, 4, p.textMuted)
        // Only set when the pointer is over a visible setting row in this frame.
        hovered?.let { setting ->
            y += 10
            ModernControls.sectionHeader(g, font, x, y, ModernControls.clipText(font, setting.section, w))
            ModernControls.drawClippedText(g, font, setting.title, x, y + 13, w, AdaptiveTheme.withAlpha(p.text, 255))
            paragraph(g, setting.description, x, y + 27, w, 5, p.textSoft)
        }

        val id = config.currentProfile
        // An id that is neither built-in nor custom gets no tag, and then tagWidth is 0.
        val tag = when {
            AdaptiveHudProfiles.isBuiltInProfile(id) -> AdaptiveI18n.tr("screen.adaptive_mod.editor262.tag.builtin")
            AdaptiveHudProfiles.isCustomProfile(id) -> AdaptiveI18n.tr("screen.adaptive_mod.editor262.tag.custom")
            else -> ""
        }
        val tagWidth = if (tag.isEmpty()) 0 else font.width(tag) + 6
        val current = AdaptiveI18n.tr("screen.adaptive_mod.profile_menu_current", AdaptiveHudProfiles.displayName(config, id))
        // Leaves room on the line for the tag that follows the text.
        val currentText = ModernControls.clipText(font, current, w - tagWidth)
        val lineY = l.info.bottom - 20
        g.text(font, currentText, x, lineY, AdaptiveTheme.withAlpha(p.textSoft, 255), false)
        if (tag.isNotEmpty()) g.text(font, tag, x + font.width(currentText) + 6, lineY, AdaptiveTheme.withAlpha(p.accent, 255), false)
    }

    private fun drawProfiles(g: GuiGraphicsExtractor, l: HudEditorLayout262, config: AdaptiveHudConfig) {
        ModernRender.surface(g, l.profiles, AdaptiveTheme.RADIUS)
        ModernControls.sectionHeader(g, font, l.profiles.x + 10, l.profiles.y + 10, EditorPage262.PROFILES.title)
        var y = l.profiles.y + 24
        val builtIn = AdaptiveI18n.tr("screen.adaptive_mod.editor262.tag.builtin")
        // Presets come first, then the custom slots. Each chip runs the same action as its
        // counterpart on the profiles page.
        val chips = PRESETS.map { preset ->
            Chip("chip:${preset.id}", AdaptiveHudProfiles.displayName(config, preset.id), builtIn, preset.id) { applyPreset(preset) }
        } + config.customProfiles.take(AdaptiveHudProfiles.CUSTOM_PROFILE_SLOTS).mapIndexed { slot, profile ->
            val subtitle = if (profile.snapshot != null) "screen.adaptive_mod.profile_desc_custom" else "screen.adaptive_mod.profile_desc_empty"
            Chip("chip:${profile.id}", profile.name, AdaptiveI18n.tr(subtitle), profile.id) { loadSlot(slot) }
        }
        for (chip in chips) {
            val rect = UiRect(l.profiles.x + 6, y, l.profiles.width - 12, 28)
            // Stops at the first chip that would cross 4 pixels above the panel's bottom. That
            // chip and every chip after it are neither drawn nor clickable.
            if (rect.bottom > l.profiles.bottom - 4) break
            val hover = act(chip.id, rect, chip.run)
            ModernControls.profileChip(g, font, rect, ModernControls.clipText(font, chip.title, rect.width - 30), chip.subtitle, config.currentProfile == chip.profileId, hover)
            y += 32
        }
    }

    private fun drawBottom(g: GuiGraphicsExtractor, l: HudEditorLayout262) {
        val p = AdaptiveTheme.palette
        ModernRender.surface(g, l.bottom, AdaptiveTheme.RADIUS)
        val textY = l.bottom.y + (l.bottom.height - 9) / 2 + 1
        g.text(font, AdaptiveTheme.VERSION_LABEL, l.bottom.x + 10, textY, AdaptiveTheme.withAlpha(p.textMuted, 255), false)
        // Only the newest toast is shown, and only for TOAST_MILLIS after it was created. The
        // elvis return ends the bottom bar draw early when there is none.
        val toast = toasts.lastOrNull()?.takeIf { System.currentTimeMillis() - it.createdAt < TOAST_MILLIS } ?: return
        val maxWidth = l.bottom.width - font.width(AdaptiveTheme.VERSION_LABEL) - 40
        val text = ModernControls.clipText(font, toast.text, maxWidth - 20)
        // Right-aligned 5 pixels from the bar's edge, with 10 pixels of padding on each side of
        // the text.
        val rect = UiRect(l.bottom.right - 5 - font.width(text) - 20, l.bottom.y + 4, font.width(text) + 20, l.bottom.height - 8)
        ModernRender.chip(g, rect, 0f, true)
        g.text(font, text, rect.x + 10, rect.y + (rect.height - 9) / 2 + 1, AdaptiveTheme.withAlpha(p.text, 255), false)
    }

    /**
     * Hangs under the hovered row, or over it near the bottom of the screen, so it covers other
     * rows and never the info panel that shows the same setting; it stops short of the controls.
     */
    private fun drawTooltip(g: GuiGraphicsExtractor, info: TooltipInfo) {
        // Clamps the row width minus 64 to 120..180. For example, a 300-wide row gives 236,
        // clamped to 180, and a 150-wide row gives 86, raised to 120.
        val maxWidth = (info.bounds.width - 64).coerceIn(120, 180)
        val lines = ModernControls.wrap(font, info.body, maxWidth - 28)
        // 34 pixels of frame and title plus 12 per wrapped body line.
        val boxHeight = 34 + lines.size * 12
        val below = info.bounds.bottom + 2
        // Flips above the row when hanging below would pass 4 pixels from the screen's bottom.
        val y = if (below + boxHeight > height - 4) info.bounds.y - 2 - boxHeight else below
        // Never rises higher than y = 4, even when flipped above a row near the top.
        ModernControls.tooltip(g, font, info.bounds.x + 14, y.coerceAtLeast(4), info.title, info.body, maxWidth)
    }

    override fun keyPressed(event: KeyEvent): Boolean {
        val key = event.key()
        // While a name is being edited, every key is consumed, handled or not, so no other key
        // binding runs.
        if (editingSlot >= 0) {
            when (key) {
                GLFW.GLFW_KEY_ESCAPE -> editingSlot = -1
                GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                    val slot = editingSlot
                    val name = nameDraft
                    // Enter saves the draft through renameCustomProfile and the config manager.
                    // Esc leaves without saving.
                    AdaptiveHudConfigManager.update { AdaptiveHudProfiles.renameCustomProfile(this, slot, name) }
                    editingSlot = -1
                }
                GLFW.GLFW_KEY_BACKSPACE -> nameDraft = nameDraft.dropLast(1)
            }
            return true
        }
        // Search also consumes every key. Esc only takes focus away and keeps the query.
        if (searchFocused) {
            when (key) {
                GLFW.GLFW_KEY_ESCAPE -> searchFocused = false
                GLFW.GLFW_KEY_BACKSPACE -> setQuery(query.dropLast(1))
            }
            return true
        }
        // Esc closes the editor only when neither text field is active.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            onClose()
            return true
        }
        return super.keyPressed(event)
    }

    override fun charTyped(event: CharacterEvent): Boolean {
        // Control characters are refused here. Enter and Backspace reach the fields through
        // keyPressed instead.
        if (Character.isISOControl(event.codepoint())) return false
        val typed = event.codepointAsString()
        when {
            // Once the draft reaches MAX_CUSTOM_PROFILE_NAME_LENGTH, further characters are
            // ignored.
            editingSlot >= 0 -> if (nameDraft.length < AdaptiveHudProfiles.MAX_CUSTOM_PROFILE_NAME_LENGTH) nameDraft += typed
            // The query stops growing once it would run past the search field.
            searchFocused -> {
                val field = HudEditorLayoutEngine262.calculate(width, height).search
                if (font.width(query + typed) <= field.width - 32) setQuery(query + typed)
            }
            else -> return false
        }
        return true
    }

    /**
     * A click outside the search field or the edited name leaves them; an edit left this way is
     * dropped, as with Esc.
     */
    override fun mouseClicked(event: MouseButtonEvent, doubleClick: Boolean): Boolean {
        // Only the left button hits actions. Other buttons go to the default handling.
        if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return super.mouseClicked(event, doubleClick)
        // Stored before the action runs, so a slider's action sees the click's x in setSlider.
        pointerX = event.x()
        // The last match is the one drawn on top.
        val hit = actions.lastOrNull { it.contains(event.x(), event.y()) }
        if (hit?.id != "search") searchFocused = false
        // Clicking another slot's name first clears editingSlot, then that name's action starts a
        // fresh edit on the new slot.
        if (hit?.id != "name:$editingSlot") editingSlot = -1
        // A click that hits no action falls through to the default handling.
        hit?.action?.invoke() ?: return super.mouseClicked(event, doubleClick)
        return true
    }

    override fun mouseDragged(event: MouseButtonEvent, dragX: Double, dragY: Double): Boolean {
        // Drag moves are only consumed while a slider is held, and each one snaps the slider to a
        // new value.
        val slider = dragging ?: return super.mouseDragged(event, dragX, dragY)
        pointerX = event.x()
        setSlider(slider)
        return true
    }

    override fun mouseReleased(event: MouseButtonEvent): Boolean {
        if (dragging == null) return super.mouseReleased(event)
        dragging = null
        return true
    }

    override fun mouseScrolled(mouseX: Double, mouseY: Double, scrollX: Double, scrollY: Double): Boolean {
        // Scrolling outside the content panel is not consumed.
        if (!HudEditorLayoutEngine262.calculate(width, height).content.contains(mouseX, mouseY)) return false
        // 24 pixels per wheel notch, the same as a settings row pitch. A positive scrollY (wheel
        // up) reduces scroll. For example, scrollY 1 gives scroll - 24, which is then clamped to
        // 0..maxScroll.
        scroll = (scroll - (scrollY * 24).roundToInt()).coerceIn(0, maxScroll)
        return true
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        HudEditorLayoutEngine262.invalidate()
    }

    override fun onClose() {
        // Returns to the screen that opened the editor, which may be null.
        ScreenAccess262.setScreen(minecraft, parent)
    }

    override fun isPauseScreen(): Boolean = false

    private fun openPage(next: EditorPage262) {
        page = next
        // The new page starts at its top, since the old offset belongs to different content.
        scroll = 0
    }

    private fun setQuery(next: String) {
        query = next
        // Every change to the query resets the scroll, since the filtered list changes height.
        scroll = 0
    }

    /** Min plus a whole number of steps, from where the pointer sits on the track drawn last. */
    private fun setSlider(setting: EditorSetting262.Slider) {
        val track = sliderTracks[setting.id] ?: return
        // The width is floored at 1 to avoid dividing by zero, and the fraction is clamped to
        // 0..1.
        val fraction = ((pointerX - track.x) / track.width.coerceAtLeast(1)).coerceIn(0.0, 1.0)
        val steps = (setting.max - setting.min) / setting.step
        // For example, min 0, max 20, step 2 and fraction 0.37 give 10 steps, 3.7 rounds to 4, and
        // the value is 8.
        val value = setting.min + (fraction * steps).roundToInt() * setting.step
        // Writes only when the value changes, so drag moves within one step do not save the file
        // again.
        if (value != setting.value(AdaptiveHudConfigManager.config)) AdaptiveHudConfigManager.update { setting.set(this, value) }
    }

    private fun applyPreset(preset: HudProfilePreset) {
        AdaptiveHudConfigManager.update { AdaptiveHudProfiles.applyPreset(this, preset) }
    }

    private fun loadSlot(slot: Int) {
        val loaded = AdaptiveHudProfiles.loadCustomProfile(AdaptiveHudConfigManager.config, slot)
        // On success the whole config is swapped for the one the slot returned. On failure only a
        // toast appears.
        if (loaded == null) toast("message.adaptive_mod.profile_missing", slotLabel(slot)) else AdaptiveHudConfigManager.replace(loaded)
    }

    private fun saveSlot(slot: Int) {
        // The toast follows the update whatever saveCustomProfile did.
        AdaptiveHudConfigManager.update { AdaptiveHudProfiles.saveCustomProfile(this, slot) }
        toast("screen.adaptive_mod.editor.profile_saved", slotLabel(slot))
    }

    private fun exportToClipboard() {
        minecraft.keyboardHandler.clipboard = AdaptiveHudProfiles.exportCurrent(AdaptiveHudConfigManager.config)
        toast("screen.adaptive_mod.editor262.toast.exported")
    }

    private fun importFromClipboard() {
        // Gets the current custom slots along with the clipboard text. A null result leaves the
        // config untouched.
        val imported = AdaptiveHudProfiles.importProfile(minecraft.keyboardHandler.clipboard, AdaptiveHudConfigManager.config.customProfiles)
        if (imported == null) toast("screen.adaptive_mod.editor262.toast.import_failed") else AdaptiveHudConfigManager.replace(imported)
    }

    /**
     * Slots are 0-based in code and shown 1-based.
     */
    private fun slotLabel(slot: Int): String = AdaptiveI18n.tr("screen.adaptive_mod.editor262.profile.custom_slot", slot + 1)

    private fun toast(key: String, vararg args: Any?) {
        toasts += ToastMessage(AdaptiveI18n.tr(key, *args))
        if (toasts.size > 8) toasts.removeAt(0)
    }

    /** Registers a click target for this frame and returns its hover value. */
    private fun act(id: String, rect: UiRect, run: () -> Unit): Float {
        actions += UiAction(id, rect, run)
        // Hover target is 1 while the pointer is inside rect and 0 otherwise. The animated value
        // is returned.
        return anim(id, if (rect.contains(mouseX.toDouble(), mouseY.toDouble())) 1f else 0f)
    }

    private fun anim(id: String, target: Float): Float {
        liveIds += id
        return animations.value(id, target)
    }

    /** The part of [rect] inside [view] vertically, so rows scrolled half out only catch clicks where seen. */
    private fun clip(rect: UiRect, view: UiRect): UiRect {
        val top = maxOf(rect.y, view.y)
        // Height is floored at 0, so a rect wholly outside the view gives an empty rect.
        return UiRect(rect.x, top, rect.width, (minOf(rect.bottom, view.bottom) - top).coerceAtLeast(0))
    }

    private fun paragraph(g: GuiGraphicsExtractor, text: String, x: Int, y: Int, width: Int, maxLines: Int, color: Int): Int {
        var lineY = y
        ModernControls.wrap(font, text, width).take(maxLines).forEach { line ->
            ModernControls.drawClippedText(g, font, line, x, lineY, width, AdaptiveTheme.withAlpha(color, 255))
            lineY += 11
        }
        return lineY
    }

    /**
     * An expression when over the enum must name every entry, so adding a page without an icon
     * here fails to compile.
     */
    private fun pageIcon(page: EditorPage262): IconKind = when (page) {
        EditorPage262.WINDOWS -> IconKind.WINDOW
        EditorPage262.INFO -> IconKind.INFO
        EditorPage262.BUILD -> IconKind.BUILD
        EditorPage262.COMBAT -> IconKind.COMBAT
        EditorPage262.SUPPLIES -> IconKind.SUPPLIES
        EditorPage262.STYLE -> IconKind.STYLE
        EditorPage262.PROFILES -> IconKind.PROFILES
    }

    private class TopButton(val id: String, val icon: IconKind, val active: Boolean, val run: () -> Unit)

    private class Chip(val id: String, val title: String, val subtitle: String, val profileId: String, val run: () -> Unit)

    private companion object {
        const val TOAST_MILLIS = 3_000L

        /**
         * One order serves both the profiles page and the chip column.
         */
        val PRESETS = listOf(HudProfilePreset.PVP, HudProfilePreset.BUILD, HudProfilePreset.MINING)

        /** The dark palette's accent, success, warning, danger, text and textSoft, in light mode too. */
        val SWATCHES = AdaptiveTheme.darkPalette.run { listOf(accent, success, warning, danger, text, textSoft) }

        /**
         * Alpha is stripped before the lookup. A colour outside the list gives index -1, so (-1 +
         * 1) % 6 picks the first swatch. The last swatch wraps to the first.
         */
        fun nextColor(current: Int): Int = SWATCHES[(SWATCHES.indexOf(current and 0xFFFFFF) + 1) % SWATCHES.size]
    }
}
