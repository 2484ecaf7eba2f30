/*
 * Keeps the set of favorited mount UUIDs in memory and mirrors it to a JSON file in the config
 * directory. load fills the set from the file's favorites array. Each change made through toggle
 * or setFavorite rewrites the whole file at once.
 */
package com.sellalix.cobblemountslot.client

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import net.fabricmc.loader.api.FabricLoader
import org.slf4j.LoggerFactory
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.UUID

object FavoritesConfig {
    private val logger = LoggerFactory.getLogger("FavoritesConfig")
    private val gson = GsonBuilder().setPrettyPrinting().create()

    private val configFile: File by lazy {
        File(FabricLoader.getInstance().configDir.toFile(), "pkmounts_favorites.json")
    }

    /**
     * Because this is a set, duplicate ids in the file collapse to a single entry.
     */
    private val favorites = mutableSetOf<UUID>()

    /**
     * Adds to the current set without clearing it. A missing file leaves the set as it is, and no
     * file is created.
     */
    fun load() {
        if (!configFile.exists()) return
        try {
            FileReader(configFile).use { reader ->
                val json = gson.fromJson(reader, JsonObject::class.java)
                json.getAsJsonArray("favorites")?.forEach { element ->
                    try {
                        // A malformed entry is skipped on its own, so one bad string does not
                        // discard the others.
                        favorites.add(UUID.fromString(element.asString))
                    } catch (_: Exception) {}
                }
            }
        } catch (e: Exception) {
            logger.error("Failed to load PKMounts favorites config.", e)
        }
    }

    fun save() {
        try {
            // Overwrites the file with the full set. If writing fails, only a log entry is left,
            // and the in-memory set still holds the change.
            FileWriter(configFile).use { writer ->
                val json = JsonObject()
                val arr = JsonArray()
                favorites.forEach { arr.add(it.toString()) }
                json.add("favorites", arr)
                gson.toJson(json, writer)
            }
        } catch (e: Exception) {
            logger.error("Failed to save PKMounts favorites config.", e)
        }
    }

    fun isFavorite(uuid: UUID) = uuid in favorites

    fun toggle(uuid: UUID) {
        if (uuid in favorites) favorites.remove(uuid) else favorites.add(uuid)
        save()
    }

    fun setFavorite(uuid: UUID, value: Boolean) {
        if (value) favorites.add(uuid) else favorites.remove(uuid)
        save()
    }
}
