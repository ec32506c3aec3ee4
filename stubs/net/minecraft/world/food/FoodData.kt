// Stand-in for Minecraft 26.2's FoodData (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.food

class FoodData {
    /** 0–20, full at 20. */
    var foodLevel: Int = 20
}
