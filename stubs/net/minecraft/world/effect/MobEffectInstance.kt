// Stand-in for Minecraft 26.2's MobEffectInstance (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.effect

/** An active effect. */
class MobEffectInstance
