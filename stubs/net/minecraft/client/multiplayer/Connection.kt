// Stand-in for Minecraft 26.2's MultiPlayerGameMode, ClientPacketListener and PlayerInfo (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.client.multiplayer

import java.util.UUID
import net.minecraft.client.player.LocalPlayer
import net.minecraft.world.inventory.ContainerInput

class MultiPlayerGameMode {
    /** Clicks the player's open menu, as the server would on receiving the click. */
    fun handleContainerInput(containerId: Int, slotId: Int, button: Int, input: ContainerInput, player: LocalPlayer) {
        // Nothing is sent to a server, unlike the game.
        player.containerMenu.clicked(slotId, button, input, player)
    }
}

class ClientPacketListener {
    /** The tab list: the host puts entries here (e.g. the player's uuid with a latency). */
    val playerInfoMap: MutableMap<UUID, PlayerInfo> = HashMap()

    fun getPlayerInfo(uuid: UUID): PlayerInfo? = playerInfoMap[uuid]
}

/** A tab-list entry; [latency] is the ping in milliseconds. */
class PlayerInfo(var latency: Int)
