// Stand-in for Minecraft 26.2's ClientLevel (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.client.multiplayer

import net.minecraft.world.level.Level

/** The client's copy of the world; all of its state lives in [Level]. */
class ClientLevel : Level()
