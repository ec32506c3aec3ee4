// Example host: plays the game's and Fabric's part for adaptive_mod on the stand-ins; not the game's code.
package host

import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.client.DeltaTracker
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.input.CharacterEvent
import net.minecraft.client.input.KeyEvent
import net.minecraft.client.input.MouseButtonEvent
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.ClientPacketListener
import net.minecraft.client.multiplayer.MultiPlayerGameMode
import net.minecraft.client.multiplayer.PlayerInfo
import net.minecraft.client.player.LocalPlayer
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.Identifier
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import org.lwjgl.glfw.GLFW

object GameHost {
    val minecraft: Minecraft get() = Minecraft.getInstance()
    private var loaded = false
    private var mouseX = 0.0
    private var mouseY = 0.0
    private var dragX = 0.0
    private var dragY = 0.0
    private val delta = DeltaTracker { 1f }

    fun start(configDir: Path) {
        FabricLoader.getInstance().configDir = configDir
        if (!loaded) {
            loaded = true
            loadEntrypoints()
        }
        resetWorld()
    }

    /** Creates the mod's `main`, then its `client` entrypoints named in every fabric.mod.json on the classpath. */
    private fun loadEntrypoints() {
        val mods = GameHost::class.java.classLoader.getResources("fabric.mod.json").toList()
            .map { url -> url.openStream().reader().use { JsonParser.parseReader(it).asJsonObject } }
        fun create(kind: String) = mods.flatMap { mod ->
            mod.getAsJsonObject("entrypoints")?.getAsJsonArray(kind)?.map { it.asString }.orEmpty()
        }.map { Class.forName(it).getDeclaredConstructor().newInstance() }
        create("main").forEach { (it as ModInitializer).onInitialize() }
        create("client").forEach { (it as ClientModInitializer).onInitializeClient() }
    }

    private fun resetWorld() {
        val mc = minecraft
        mc.setScreenAndShow(null)
        val level = ClientLevel() // the stand-in level is all air until blocks are set: a 65×65 stone floor at y 63
        for (x in -32..32) for (z in -32..32) level.setBlock(BlockPos(x, 63, z), Blocks.STONE.defaultBlockState())
        val player = LocalPlayer()
        player.x = 0.5; player.y = 64.0; player.z = 0.5
        val inv = player.inventory
        inv.setItem(0, ItemStack(Items.OAK_PLANKS, 4))
        inv.setItem(1, ItemStack(Items.COBBLESTONE, 32))
        inv.setItem(2, ItemStack(Items.DIAMOND_PICKAXE).also { it.damageValue = 120 })
        inv.setItem(3, ItemStack(Items.BREAD, 8))
        inv.setItem(4, ItemStack(Items.TORCH, 16))
        inv.setItem(9, ItemStack(Items.OAK_PLANKS, 64))
        inv.setItem(36, ItemStack(Items.IRON_BOOTS))
        inv.setItem(37, ItemStack(Items.IRON_LEGGINGS))
        inv.setItem(38, ItemStack(Items.IRON_CHESTPLATE))
        inv.setItem(39, ItemStack(Items.IRON_HELMET))
        inv.selectedSlot = 0
        player.armorValue = 15 // an iron set; the stand-in player does not add it up from the armour slots
        mc.level = level
        mc.player = player
        mc.gameMode = MultiPlayerGameMode()
        mc.connection = ClientPacketListener().also { it.playerInfoMap[player.uuid] = PlayerInfo(20) }
        mc.hitResult = BlockHitResult.miss(Vec3(0.5, 64.0, 0.5), Direction.UP, BlockPos(0, 64, 0))
        mc.fps = 60
        mc.options.keyUse.isDown = false
        mc.options.keyAttack.isDown = false
        for (mapping in KeyMapping.ALL) {
            mapping.isDown = false
            while (mapping.consumeClick()) Unit
        }
        mouseX = 0.0; mouseY = 0.0
    }

    fun run(line: String): List<String> {
        val out = mutableListOf<String>()
        val player = minecraft.player!!
        val seen = player.overlayMessages.size
        command(line.trim(), out)
        player.overlayMessages.drop(seen).forEach { out += "overlay: ${it.string}" }
        return out
    }

    private fun command(line: String, out: MutableList<String>) {
        if (line.isEmpty() || line.startsWith("#")) return
        val mc = minecraft
        val player = mc.player!!
        val level = mc.level!!
        val a = line.split(Regex("\\s+"))
        val rest = line.substringAfter(' ', "")
        fun d(i: Int) = a[i].toDouble()
        fun n(i: Int) = a[i].toInt()
        when (a[0]) {
            "pos" -> { player.x = d(1); player.y = d(2); player.z = d(3) }
            "look" -> { player.yRot = d(1).toFloat(); player.xRot = d(2).toFloat() }
            "dimension" -> level.dimension = a[1]
            "biome" -> level.biome = a[1]
            "time" -> level.defaultClockTime = a[1].toLong()
            "weather" -> { level.isRaining = a[1] != "clear"; level.isThundering = a[1] == "thunder" }
            "health" -> player.health = d(1).toFloat()
            "food" -> player.foodData.foodLevel = n(1)
            "xp" -> { player.experienceLevel = n(1); player.experienceProgress = d(2).toFloat() }
            "air" -> player.airSupply = n(1)
            "gamemode" -> player.isCreative = a[1] == "creative"
            "give" -> {
                val item = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("minecraft", a[2]))!!
                val stack = ItemStack(item, a.getOrNull(3)?.toInt() ?: 1)
                stack.damageValue = a.getOrNull(4)?.toInt() ?: 0
                player.inventory.setItem(slot(a[1]), stack)
            }
            "select" -> player.inventory.selectedSlot = n(1)
            "setblock" -> level.setBlock(BlockPos(n(1), n(2), n(3)),
                BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("minecraft", a[4]))!!.defaultBlockState())
            "aim" -> mc.hitResult = if (a[1] == "none") BlockHitResult.miss(player.position(), Direction.UP, player.blockPosition())
                else aimAt(BlockPos(n(1), n(2), n(3)), Direction.valueOf(a[4].uppercase()))
            "key" -> {
                val code = keyCode(a[1])
                val screen = mc.screen
                if (screen != null) screen.keyPressed(KeyEvent(code, 0, 0)) else KeyMapping.click(code)
            }
            "type" -> rest.codePoints().forEach { mc.screen?.charTyped(CharacterEvent(it, 0)) }
            "click" -> {
                mouseX = d(1); mouseY = d(2)
                mc.screen?.mouseClicked(MouseButtonEvent(mouseX, mouseY, 0), false)
                mc.screen?.mouseReleased(MouseButtonEvent(mouseX, mouseY, 0))
            }
            "press" -> {
                mouseX = d(1); mouseY = d(2); dragX = mouseX; dragY = mouseY
                mc.screen?.mouseClicked(MouseButtonEvent(mouseX, mouseY, 0), false)
            }
            "drag" -> {
                mouseX = d(1); mouseY = d(2)
                mc.screen?.mouseDragged(MouseButtonEvent(mouseX, mouseY, 0), mouseX - dragX, mouseY - dragY)
                dragX = mouseX; dragY = mouseY
            }
            "release" -> { mouseX = d(1); mouseY = d(2); mc.screen?.mouseReleased(MouseButtonEvent(mouseX, mouseY, 0)) }
            "scroll" -> { mouseX = d(1); mouseY = d(2); mc.screen?.mouseScrolled(mouseX, mouseY, 0.0, d(3)) }
            "move" -> { mouseX = d(1); mouseY = d(2) }
            "hold", "let" -> (if (a[1] == "use") mc.options.keyUse else mc.options.keyAttack).isDown = a[0] == "hold"
            "tick" -> repeat(a.getOrNull(1)?.toInt() ?: 1) {
                // Each tick sleeps 50 ms, Minecraft's tick length. After that it only advances the
                // level's clocks and calls END_CLIENT_TICK listeners, whereas Minecraft's client
                // tick also ticks the level, the player and input, and fires START_CLIENT_TICK.
                Thread.sleep(50)
                val lvl = mc.level!!
                lvl.gameTime += 1
                lvl.defaultClockTime += 1
                ClientTickEvents.END_CLIENT_TICK.listeners.forEach { it.onEndTick(mc) }
                frame()
            }
            "place" -> place()
            "mine" -> (mc.hitResult as? BlockHitResult)?.takeIf { it.type == HitResult.Type.BLOCK }
                ?.let { level.setBlock(it.blockPos, Blocks.AIR.defaultBlockState()) }
            "frame" -> Paths.get(a[1]).toAbsolutePath().let { Files.createDirectories(it.parent); frame().save(it) }
            "clipboard" -> if (a.getOrNull(1) == "set") mc.keyboardHandler.clipboard = rest.substringAfter("set ", "")
                else out += "clipboard: ${mc.keyboardHandler.clipboard}"
            "screen" -> out += "screen: ${mc.screen?.javaClass?.simpleName ?: "none"}"
            "config" -> {
                val dir = FabricLoader.getInstance().configDir
                val files = if (Files.isDirectory(dir)) Files.list(dir).use { s -> s.sorted().toList() } else emptyList()
                if (files.isEmpty()) out += "config: none" else files.forEach { out += "config: $it" }
            }
            else -> out += "unknown: $line"
        }
    }

    /** Places the held block as a right click on the aimed face does. */
    private fun place() {
        val mc = minecraft
        val player = mc.player!!
        val level = mc.level!!
        val hit = mc.hitResult as? BlockHitResult ?: return
        val stack = player.inventory.selectedItem
        val item = stack.item as? BlockItem ?: return
        if (hit.type != HitResult.Type.BLOCK) return
        // Only replaceability is checked here. Minecraft's block placement also refuses a block
        // that would overlap an entity such as the player, and applies each block's own placement
        // rules.
        val pos = if (level.getBlockState(hit.blockPos).canBeReplaced()) hit.blockPos else hit.blockPos.relative(hit.direction)
        if (!level.getBlockState(pos).canBeReplaced()) return
        level.setBlock(pos, item.block.defaultBlockState())
        // Minecraft's placement also updates item statistics and plays the block's sound. Here
        // only the stack shrinks.
        if (!player.isCreative) stack.shrink(1)
        mc.hitResult = aimAt(pos, hit.direction)
    }

    private fun aimAt(pos: BlockPos, face: Direction) = BlockHitResult(
        Vec3(pos.x + 0.5 + face.stepX * 0.5, pos.y + 0.5 + face.stepY * 0.5, pos.z + 0.5 + face.stepZ * 0.5), face, pos)

    private fun slot(name: String): Int = when {
        name.startsWith("hotbar.") -> name.substringAfter('.').toInt()
        name.startsWith("main.") -> 9 + name.substringAfter('.').toInt()
        else -> mapOf("feet" to 36, "legs" to 37, "chest" to 38, "head" to 39, "offhand" to 40)[name] ?: name.toInt()
    }

    /** GLFW key codes from their names; the constants are inlined, so the GLFW class is never loaded. */
    private fun keyCode(name: String): Int = when {
        name.length == 1 -> name.uppercase()[0].code
        name.matches(Regex("F\\d+")) -> GLFW.GLFW_KEY_F1 + name.drop(1).toInt() - 1
        else -> mapOf(
            "ESCAPE" to GLFW.GLFW_KEY_ESCAPE, "ENTER" to GLFW.GLFW_KEY_ENTER, "TAB" to GLFW.GLFW_KEY_TAB,
            "BACKSPACE" to GLFW.GLFW_KEY_BACKSPACE, "DELETE" to GLFW.GLFW_KEY_DELETE, "LEFT" to GLFW.GLFW_KEY_LEFT,
            "RIGHT" to GLFW.GLFW_KEY_RIGHT, "UP" to GLFW.GLFW_KEY_UP, "DOWN" to GLFW.GLFW_KEY_DOWN,
            "SPACE" to GLFW.GLFW_KEY_SPACE, "HOME" to GLFW.GLFW_KEY_HOME, "END" to GLFW.GLFW_KEY_END,
        ).getValue(name)
    }

    /** A plain sky-to-ground backdrop, the HUD elements in registry order, then the open screen. */
    fun frame(): GuiGraphicsExtractor {
        val mc = minecraft
        val g = GuiGraphicsExtractor(mc.window.guiScaledWidth, mc.window.guiScaledHeight)
        // A fixed gradient stands where Minecraft would render the world, so pixel checks only see
        // the HUD and screens over it.
        g.fillGradient(0, 0, g.width, g.height, 0xFF78A7FF.toInt(), 0xFF5B8C3A.toInt())
        HudElementRegistry.elements.forEach { (_, element) -> element.extractRenderState(g, delta) }
        mc.screen?.extractRenderState(g, mouseX.toInt(), mouseY.toInt(), 1f)
        return g
    }
}

fun main() {
    GameHost.start(Paths.get("run/config"))
    generateSequence(::readLine).forEach { line -> GameHost.run(line).forEach(::println) }
}
