// Stand-in for Minecraft 26.2's LocalPlayer (Mojang names), written from adaptive_mod's calls; not the game's code.
package net.minecraft.client.player

import java.util.UUID
import kotlin.math.floor
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.network.chat.Component
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.food.FoodData
import net.minecraft.world.inventory.InventoryMenu
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.Vec3

class LocalPlayer {
    val uuid: UUID = UUID.randomUUID()
    val inventory: Inventory = Inventory()
    val containerMenu: InventoryMenu = InventoryMenu(inventory)
    var isCreative: Boolean = false

    var x: Double = 0.0
    var y: Double = 0.0
    var z: Double = 0.0

    /** Degrees: 0 faces south, 90 west, 180 north, 270 east. */
    var yRot: Float = 0f
    var xRot: Float = 0f

    /** Movement per tick. */
    var deltaMovement: Vec3 = Vec3(0.0, 0.0, 0.0)

    var health: Float = 20f
    var maxHealth: Float = 20f
    var absorptionAmount: Float = 0f
    var armorValue: Int = 0
    val foodData: FoodData = FoodData()
    var experienceLevel: Int = 0

    /** Progress to the next level, 0–1. */
    var experienceProgress: Float = 0f
    var airSupply: Int = 300
    val maxAirSupply: Int = 300
    var isSwimming: Boolean = false
    var isSprinting: Boolean = false
    var isShiftKeyDown: Boolean = false
    var isFallFlying: Boolean = false
    val activeEffects: MutableCollection<MobEffectInstance> = mutableListOf()

    /** Ticks since the last attack; a swing recharges over [ATTACK_DELAY_TICKS]. Starts fully charged. */
    var attackStrengthTicker: Int = ATTACK_DELAY_TICKS

    /** Every overlay (action bar) message sent to the player, oldest first. */
    val overlayMessages: MutableList<Component> = mutableListOf()

    val direction: Direction
        get() = when (Math.floorMod(floor(yRot / 90.0 + 0.5).toInt(), 4)) {
            0 -> Direction.SOUTH
            1 -> Direction.WEST
            2 -> Direction.NORTH
            else -> Direction.EAST
        }

    val mainHandItem: ItemStack get() = inventory.selectedItem
    val offhandItem: ItemStack get() = inventory.getItem(40)

    fun position(): Vec3 = Vec3(x, y, z)

    fun blockPosition(): BlockPos = BlockPos(floor(x).toInt(), floor(y).toInt(), floor(z).toInt())

    fun getItemBySlot(slot: EquipmentSlot): ItemStack = when (slot) {
        EquipmentSlot.FEET -> inventory.getItem(36)
        EquipmentSlot.LEGS -> inventory.getItem(37)
        EquipmentSlot.CHEST -> inventory.getItem(38)
        EquipmentSlot.HEAD -> inventory.getItem(39)
    }

    /** How far the attack has recharged, 0–1. */
    fun getAttackStrengthScale(partialTick: Float): Float =
        ((attackStrengthTicker + partialTick) / ATTACK_DELAY_TICKS).coerceIn(0f, 1f)

    fun sendOverlayMessage(component: Component) {
        overlayMessages += component
    }

    companion object {
        /** Attack speed 4 (an empty hand): 20 / 4 ticks. */
        private const val ATTACK_DELAY_TICKS = 5
    }
}
