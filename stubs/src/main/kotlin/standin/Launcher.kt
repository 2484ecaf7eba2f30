// Stand-in for the game itself: loads the mods named by fabric.mod.json on the classpath as Fabric does, starts a world
// in the current folder with one player (Steve) who has a client, then plays one input line at a time, each followed by
// one game tick, and prints what the game would show. The lines are listed in the README.
package standin

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.pokemon.stats.Stat
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.api.riding.RidingBehaviour
import com.cobblemon.mod.common.api.riding.RidingProperties
import com.cobblemon.mod.common.api.riding.RidingStyle
import com.cobblemon.mod.common.api.riding.stats.RidingStat
import com.cobblemon.mod.common.api.storage.PCBox
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Ability
import com.cobblemon.mod.common.pokemon.FormData
import com.cobblemon.mod.common.pokemon.IVs
import com.cobblemon.mod.common.pokemon.Nature
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.Species
import com.cobblemon.mod.common.util.party
import com.cobblemon.mod.common.util.pc
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.mojang.brigadier.exceptions.CommandSyntaxException
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.minecraft.class_1074
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1935
import net.minecraft.class_2168
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3222
import net.minecraft.class_3244
import net.minecraft.class_332
import net.minecraft.class_746
import net.minecraft.class_7706
import net.minecraft.class_7923
import net.minecraft.class_8710
import net.minecraft.class_9779
import net.minecraft.server.MinecraftServer
import org.lwjgl.glfw.GLFW
import java.util.UUID

/**
 * Drives everything from standard input. Unlike the real game, which ticks twenty times a second
 * on its own, the world here advances exactly one tick after each line, and the end of input stops
 * the server so that every player leaves.
 */
fun main() {
    val game = Game()
    while (true) game.play(readLine() ?: break)
    game.stop()
}

class Game {
    private val server = MinecraftServer()
    private val client = class_310.method_1551()
    private lateinit var player: class_3222
    /** The server's operators (permission level 4) by name, kept when they leave, as in the game's ops list. */
    private val operators = mutableSetOf<String>()

    init {
        val mods = javaClass.classLoader.getResources("fabric.mod.json").toList().map { JsonParser.parseString(it.readText()).asJsonObject }
        for (mod in mods) {
            javaClass.classLoader.getResource("assets/${mod["id"].asString}/lang/en_us.json")?.let { lang ->
                JsonParser.parseString(lang.readText()).asJsonObject.entrySet().forEach { (key, value) -> class_1074.translations[key] = value.asString }
            }
        }
        for (entry in entryPoints(mods, "main")) (entry as ModInitializer).onInitialize().also { println("main entry point ran: ${entry.javaClass.name}") }
        for (entry in entryPoints(mods, "client")) (entry as ClientModInitializer).onInitializeClient().also { println("client entry point ran: ${entry.javaClass.name}") }
        // Fabric's v2 callback hands listeners a command registry access and the registration
        // environment, but here both are null, so a registration that reads either gets null.
        CommandRegistrationCallback.EVENT.listeners.forEach { it.register(server.commands, null, null) }
        client.server = server
        join("Steve", withClient = true)
    }

    /** As Fabric creates them: for the "kotlin" adapter an object's instance, else a new instance of the class. */
    private fun entryPoints(mods: List<com.google.gson.JsonObject>, kind: String) = mods.flatMap { mod ->
        mod.getAsJsonObject("entrypoints")?.getAsJsonArray(kind)?.map { entry: JsonElement ->
            val kotlin = entry.isJsonObject && entry.asJsonObject["adapter"]?.asString == "kotlin"
            // Only plain class names are resolved. Fabric's default adapter also accepts a
            // "Class::member" reference, which Class.forName here cannot load.
            val type = Class.forName(if (entry.isJsonObject) entry.asJsonObject["value"].asString else entry.asString)
            (if (kotlin) runCatching { type.getField("INSTANCE").get(null) }.getOrNull() else null) ?: type.getDeclaredConstructor().newInstance()
        } ?: emptyList()
    }

    private fun join(name: String, withClient: Boolean) {
        val joining = class_3222(server, server.world, name, UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray()))
        if (withClient) {
            joining.client = client
            client.field_1724 = class_746(client, name, joining.method_5667())
            player = joining
        }
        server.players += joining
        announce("$name joined the game")
        // Fabric passes a packet sender as the second argument of onPlayReady, but this passes
        // null.
        ServerPlayConnectionEvents.JOIN.listeners.forEach { it.onPlayReady(class_3244(joining), null, server) }
    }

    private fun leave(leaving: class_3222) {
        leaving.stopRiding()
        server.players -= leaving
        Cobblemon.playerDataManager.unload(leaving.method_5667())
        if (leaving.client != null) {
            client.method_1507(null)
            client.field_1724 = null
        }
        announce("${leaving.playerName} left the game")
    }

    /** When the input ends the server stops: every player leaves, and so is saved. */
    fun stop() = server.players.toList().forEach { leave(it) }

    private fun announce(message: String) = client.show(class_2561.method_43470(message).method_27692(class_124.field_1054), false)

    /** One input line, then one tick. */
    fun play(line: String) {
        val words = line.trim().split(Regex("\\s+"))
        val number = { i: Int -> words[i].toDouble() }
        try {
            if (line.startsWith("/")) command(line.drop(1)) else when (words[0]) {
                "" -> {}
                "op" -> println("Made ${player.playerName} a server operator").also { operators += player.playerName }
                "deop" -> println("Made ${player.playerName} no longer a server operator").also { operators -= player.playerName }
                "join" -> join(words[1], withClient = false)
                "rejoin" -> leave(player).also { join(player.playerName, withClient = true) }
                "party" -> give(words.drop(1)) { pokemon -> player.party().slots.let { it[it.indexOf(null)] = pokemon; "party slot ${it.indexOf(pokemon) + 1}" } }
                "box" -> give(words.drop(2)) { pokemon -> box(words[1].toInt()).slots.let { it[it.indexOf(null)] = pokemon; "PC box ${words[1]}" } }
                "boxname" -> box(words[1].toInt()).name = class_2561.method_43470(words.drop(2).joinToString(" "))
                "hold" -> player.mainHandStack = words.getOrNull(1)?.let { id ->
                    class_7923.field_41178.get(class_2960.method_60655(id.substringBefore(':'), id.substringAfter(':')))?.let { class_1799(it) }
                        ?: throw IllegalArgumentException("Unknown item '$id'")
                } ?: class_1799.EMPTY
                "use" -> (player.mainHandStack.item as class_1792).method_7836(server.world, player, class_1268.field_5808)
                "sneak" -> player.sneaking = words.getOrNull(1) != "off"
                "dismount" -> player.stopRiding()
                "obstacle" -> server.world.obstructed = words.getOrNull(1) != "off"
                "key" -> key(words[1])
                "click" -> client.field_1755?.method_25402(number(1), number(2), if (words.getOrNull(3) == "right") 1 else 0)
                "drag" -> client.field_1755?.method_25403(number(1), number(2), 0, 0.0, 0.0)
                "release" -> client.field_1755?.method_25406(number(1), number(2), 0)
                "scroll" -> client.field_1755?.method_25401(number(1), number(2), 0.0, number(3))
                "type" -> line.trim().removePrefix("type").trim().forEach { client.field_1755?.method_25400(it, 0) }
                "draw" -> draw(words.getOrNull(1)?.toInt() ?: 0, words.getOrNull(2)?.toInt() ?: 0)
                "tab" -> println("Tools tab: " + mutableListOf<class_1935>().also { entries ->
                    ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).listeners.forEach { it.modifyEntries { item -> entries += item } }
                }.joinToString())
                "send" -> ClientPlayNetworking.send(Class.forName(words[1]).getDeclaredConstructor().newInstance() as class_8710)
                "status" -> status()
                "crash" -> Runtime.getRuntime().halt(1)
                else -> println("Unknown line: $line")
            }
        } catch (e: Exception) {
            println("error: $e")
        }
        tick()
    }

    private fun command(input: String) = try {
        server.commands.execute(input, class_2168(server, player, if (player.playerName in operators) 4 else 0))
    } catch (e: CommandSyntaxException) {
        player.method_7353(class_2561.method_43470(e.message!!).method_27692(class_124.field_1061), false)
    }

    private fun box(number: Int): PCBox = player.pc().boxes.apply { while (size < number) add(PCBox()) }[number - 1]

    /**
     * giving: species dexNumber then any of lvl=N shiny ride=land,liquid,air speed=N hp=N nature=X ability=X
     * ivs=hp,atk,def,spa,spd,spe stats=hp,atk,def,spa,spd,spe uuid=U
     */
    private fun give(args: List<String>, put: (Pokemon) -> String) {
        val options = args.drop(2).associate { it.substringBefore('=') to it.substringAfter('=', "") }
        val sixOf = { key: String, default: Int -> Stats.values().toList<Stat>().zip(options[key]?.split(',')?.map(String::toInt) ?: List(6) { default }).toMap() }
        val speed = mapOf(RidingStat.SPEED to (options["speed"]?.toDouble() ?: 0.0))
        val styles = options["ride"]?.split(',')?.associate { RidingStyle.valueOf(it.uppercase()) to RidingBehaviour(speed) }
        val pokemon = Pokemon(
            Species(args[0].replaceFirstChar(Char::uppercase), args[1].toInt()), options["lvl"]?.toInt() ?: 5, "shiny" in options, FormData(RidingProperties(styles)),
            Nature(options["nature"] ?: "hardy"), Ability(options["ability"] ?: "none"), IVs(sixOf("ivs", 0)), sixOf("stats", 20),
            options["uuid"]?.let(UUID::fromString) ?: UUID.randomUUID()
        )
        options["hp"]?.let { pokemon.currentHealth = it.toInt() }
        println("Gave ${player.playerName} ${pokemon.species.name}: ${put(pokemon)}")
    }

    private fun key(name: String) {
        val code = when (name.uppercase()) {
            "ENTER" -> GLFW.GLFW_KEY_ENTER
            "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE
            "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE
            "KP_ENTER" -> GLFW.GLFW_KEY_KP_ENTER
            else -> name.single().uppercaseChar().code
        }
        // Scan code and modifiers are always 0, so shift or control combinations cannot be sent as
        // they can in the game.
        client.field_1755?.method_25404(code, 0, 0) ?: KeyBindingHelper.bindings.filter { it.code == code }.forEach { it.timesPressed++ }
    }

    /** The HUD, then the open screen on top, with the mouse at x,y. */
    private fun draw(mouseX: Int, mouseY: Int) {
        val context = class_332()
        HudRenderCallback.EVENT.listeners.forEach { it.onHudRender(context, class_9779()) }
        // The partial-tick delta is always 0 here, where the game passes the frame's fraction of a
        // tick.
        client.field_1755?.method_25394(context, mouseX, mouseY, 0f)
        println("draw (screen: ${client.field_1755?.javaClass?.simpleName ?: "none"}):")
        context.drawn.forEach { println("  $it") }
        context.tooltip?.let { println("  tooltip:"); it.text.string.lines().forEach { line -> println("    $line") } }
    }

    private fun status() {
        val out = server.world.entities.values.filterIsInstance<PokemonEntity>().map {
            it.method_5476().string + (if (it.noAI) ", no AI" else "") + (if (it.invulnerable) ", invulnerable" else "")
        }
        println("status: ${player.playerName} rides ${player.vehicle?.method_5476()?.string ?: "nothing"}; out in the world: ${out.ifEmpty { listOf("none") }.joinToString("; ")}")
    }

    /** Queued server tasks, the server's end of tick, then the client's; the client's next frame runs what that queued. */
    private fun tick() {
        // Only the end-of-tick events fire. No START_SERVER_TICK or START_CLIENT_TICK listener is
        // ever called, unlike in Fabric.
        server.runTasks()
        ServerTickEvents.END_SERVER_TICK.listeners.forEach { it.onEndTick(server) }
        client.runTasks()
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach { it.onEndTick(client) }
        client.runTasks()
    }
}
