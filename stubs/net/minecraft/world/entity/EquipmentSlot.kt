// Stand-in for Minecraft 26.2's EquipmentSlot (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.entity

enum class EquipmentSlot { FEET, LEGS, CHEST, HEAD }
