// Stand-in for Fabric API's HUD element registry (HudElement, VanillaHudElements, HudElementRegistry), written from adaptive_mod's calls; not Fabric's code.
package net.fabricmc.fabric.api.client.rendering.v1.hud

import net.minecraft.client.DeltaTracker
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.resources.Identifier

fun interface HudElement {
    fun extractRenderState(graphics: GuiGraphicsExtractor, deltaTracker: DeltaTracker)
}

object VanillaHudElements {
    @JvmField
    val CHAT: Identifier = Identifier.fromNamespaceAndPath("minecraft", "chat")
}

/** The HUD layers in drawing order; it starts with the vanilla chat layer, which draws nothing here. */
object HudElementRegistry {
    private val layers = mutableListOf<Pair<Identifier, HudElement>>(VanillaHudElements.CHAT to HudElement { _, _ -> })

    val elements: List<Pair<Identifier, HudElement>> get() = layers

    fun attachElementBefore(beforeThis: Identifier, identifier: Identifier, element: HudElement) {
        layers.add(layers.indexOfFirst { it.first == beforeThis }, identifier to element)
    }
}
