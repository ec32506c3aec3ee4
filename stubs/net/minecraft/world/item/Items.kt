// Stand-in for Minecraft 26.2's Item, BlockItem and Items (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.world.item

import net.minecraft.core.component.DataComponentMap
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.Identifier
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks

open class Item(val id: Identifier, val maxDamage: Int = 0, val maxStackSize: Int = 64, food: Boolean = false) {
    /**
     * The component map holds only FOOD, or nothing at all. In the game, an item's components also
     * carry its stack size, durability and more, which this stub keeps only as plain fields.
     */
    private val components = DataComponentMap(if (food) setOf<DataComponentType<*>>(DataComponents.FOOD) else emptySet())

    /** The readable name made from the id, e.g. "Oak Planks" for minecraft:oak_planks. */
    val name: String = id.path.split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }

    fun components(): DataComponentMap = components
}

class BlockItem(id: Identifier, val block: Block) : Item(id)

object Items {
    @JvmField val AIR: Item = item("air")
    @JvmField val TOTEM_OF_UNDYING: Item = item("totem_of_undying", maxStackSize = 1)
    @JvmField val ENDER_PEARL: Item = item("ender_pearl", maxStackSize = 16)
    @JvmField val FIREWORK_ROCKET: Item = item("firework_rocket")
    @JvmField val ARROW: Item = item("arrow")
    @JvmField val SPECTRAL_ARROW: Item = item("spectral_arrow")
    @JvmField val TIPPED_ARROW: Item = item("tipped_arrow")
    @JvmField val BREAD: Item = item("bread", food = true)
    @JvmField val GOLDEN_APPLE: Item = item("golden_apple", food = true)
    @JvmField val ENCHANTED_GOLDEN_APPLE: Item = item("enchanted_golden_apple", food = true)
    @JvmField val STONE: Item = block(Blocks.STONE)
    @JvmField val DIRT: Item = block(Blocks.DIRT)
    @JvmField val COBBLESTONE: Item = block(Blocks.COBBLESTONE)
    @JvmField val OAK_PLANKS: Item = block(Blocks.OAK_PLANKS)
    @JvmField val GLASS: Item = block(Blocks.GLASS)
    @JvmField val TORCH: Item = block(Blocks.TORCH)
    @JvmField val SHULKER_BOX: Item = block(Blocks.SHULKER_BOX)
    @JvmField val ENDER_CHEST: Item = block(Blocks.ENDER_CHEST)
    @JvmField val DIAMOND_PICKAXE: Item = item("diamond_pickaxe", maxDamage = 1561)
    @JvmField val DIAMOND_SWORD: Item = item("diamond_sword", maxDamage = 1561)
    @JvmField val IRON_HELMET: Item = item("iron_helmet", maxDamage = 165)
    @JvmField val IRON_CHESTPLATE: Item = item("iron_chestplate", maxDamage = 240)
    @JvmField val IRON_LEGGINGS: Item = item("iron_leggings", maxDamage = 225)
    @JvmField val IRON_BOOTS: Item = item("iron_boots", maxDamage = 195)
    @JvmField val SHIELD: Item = item("shield", maxDamage = 336)
    @JvmField val ELYTRA: Item = item("elytra", maxDamage = 432)

    /** Damageable items stack to one, as in the game. */
    private fun item(name: String, maxDamage: Int = 0, maxStackSize: Int = if (maxDamage > 0) 1 else 64, food: Boolean = false): Item {
        val id = Identifier.fromNamespaceAndPath("minecraft", name)
        return BuiltInRegistries.ITEM.register(id, Item(id, maxDamage, maxStackSize, food))
    }

    /** A block's item has the block's id. */
    private fun block(block: Block): Item {
        val id = BuiltInRegistries.BLOCK.getKey(block)
        return BuiltInRegistries.ITEM.register(id, BlockItem(id, block))
    }
}
