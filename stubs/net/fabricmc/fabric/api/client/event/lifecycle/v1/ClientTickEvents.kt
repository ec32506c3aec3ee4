// Stand-in for Fabric API's ClientTickEvents, written from adaptive_mod's calls; not Fabric's code.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.client.Minecraft

object ClientTickEvents {
    @JvmField
    val END_CLIENT_TICK: Event<EndTick> = Event()

    fun interface EndTick {
        fun onEndTick(client: Minecraft)
    }
}
