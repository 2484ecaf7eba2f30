// Stand-in for Cobblemon's general player data: extensions kept by name, saved to and read back from the game folder.
package com.cobblemon.mod.common.api.storage.player

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.minecraft.class_1657
import java.io.File
import java.util.UUID

interface PlayerDataExtension {
    fun name(): String
    fun serialize(): JsonObject
    fun deserialize(json: JsonObject): PlayerDataExtension

    companion object {
        const val NAME_KEY = "name"
    }
}

object PlayerDataExtensionRegistry {
    private val types = HashMap<String, Class<out PlayerDataExtension>>()

    fun register(name: String, type: Class<out PlayerDataExtension>) {
        types[name] = type
    }

    fun get(name: String) = types[name]
}

enum class PlayerInstancedDataStoreTypes { GENERAL }

class GeneralPlayerData(val uuid: UUID) {
    val extraData = mutableMapOf<String, PlayerDataExtension>()
}

class PlayerDataManager {
    private val loaded = HashMap<UUID, GeneralPlayerData>()
    private val gson = GsonBuilder().setPrettyPrinting().create()

    private fun file(uuid: UUID) = File("world/cobblemonplayerdata/$uuid.json")

    /** Read from disk on first use, then kept until the player leaves. */
    fun getGenericData(player: class_1657) = loaded.getOrPut(player.method_5667()) { load(player.method_5667()) }

    fun saveSingle(data: GeneralPlayerData, type: PlayerInstancedDataStoreTypes) {
        val extra = JsonObject().apply { data.extraData.forEach { (name, ext) -> add(name, ext.serialize()) } }
        val json = JsonObject().apply { addProperty("uuid", data.uuid.toString()); add("extraData", extra) }
        file(data.uuid).apply { parentFile.mkdirs() }.writeText(gson.toJson(json))
    }

    /** Saves a leaving player's data and forgets it, so that the next use reads it back from disk. */
    fun unload(uuid: UUID) {
        loaded.remove(uuid)?.let { saveSingle(it, PlayerInstancedDataStoreTypes.GENERAL) }
    }

    /** Each extension is made anew from the type registered under its name, then fills itself from its JSON. */
    private fun load(uuid: UUID) = GeneralPlayerData(uuid).also { data ->
        val file = file(uuid)
        if (!file.exists()) return@also
        JsonParser.parseString(file.readText()).asJsonObject.getAsJsonObject("extraData").entrySet().forEach { (name, json) ->
            val type = PlayerDataExtensionRegistry.get(name) ?: return@forEach
            data.extraData[name] = type.getDeclaredConstructor().newInstance().deserialize(json.asJsonObject)
        }
    }
}
