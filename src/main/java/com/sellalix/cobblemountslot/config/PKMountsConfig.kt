/*
 * Holds one boolean setting, ridingLockedByDefault, in a single shared object and mirrors it to
 * pkmounts.json inside the directory given to load. load must run first, because it sets the file
 * path that save needs; until then save returns without doing anything. A missing file is written
 * out from the current in-memory value, and a file that fails to parse leaves the field at the
 * value it already had.
 */
package com.sellalix.cobblemountslot.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import org.slf4j.LoggerFactory

object PKMountsConfig {

    private val logger = LoggerFactory.getLogger("PKMountsConfig")
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    /** Default: false */
    var ridingLockedByDefault: Boolean = false

    private var configFile: File? = null

    fun load(configDir: File) {
        configFile = File(configDir, "pkmounts.json")
        val file = configFile ?: return
        if (!file.exists()) {
            logger.info("PKMounts config not found, creating default config.")
            save()
            return
        }
        try {
            FileReader(file).use { reader ->
                val json = gson.fromJson(reader, JsonObject::class.java)
                // A file without this key keeps the current value, so an empty object {} leaves
                // ridingLockedByDefault at false.
                if (json.has("ridingLockedByDefault")) {
                    ridingLockedByDefault = json.get("ridingLockedByDefault").asBoolean
                }
            }
            logger.info("PKMounts config loaded. ridingLockedByDefault=$ridingLockedByDefault")
        } catch (e: Exception) {
            logger.error("Failed to load PKMounts config, using defaults.", e)
        }
    }

    fun save() {
        val file = configFile ?: return
        file.parentFile?.mkdirs()
        try {
            // FileWriter truncates the file and writes back only this one key, so any other keys a
            // user added are dropped on save.
            FileWriter(file).use { writer ->
                val json = JsonObject()
                json.addProperty("ridingLockedByDefault", ridingLockedByDefault)
                gson.toJson(json, writer)
            }
        } catch (e: Exception) {
            logger.error("Failed to save PKMounts config.", e)
        }
    }
}
