/*
 * Holds the HUD icon's position as fractions of screen width and height, plus its scale, and
 * persists them as JSON in the config directory. load reads and clamps the stored values, or
 * writes the defaults when no file exists. save writes the current values back.
 */
package com.sellalix.cobblemountslot.client

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import net.fabricmc.loader.api.FabricLoader
import org.slf4j.LoggerFactory
import java.io.File
import java.io.FileReader
import java.io.FileWriter

object HudConfig {
    private val logger = LoggerFactory.getLogger("HudConfig")
    private val gson = GsonBuilder().setPrettyPrinting().create()

    private val configFile: File by lazy {
        File(FabricLoader.getInstance().configDir.toFile(), "pkmounts_hud.json")
    }

    /**
     * The defaults put the icon near the top-right corner, 93% of the way across and 4% down.
     */
    var relX: Float = 0.93f
    var relY: Float = 0.04f
    var scale: Float = 1.5f

    fun load() {
        if (!configFile.exists()) {
            logger.info("PKMounts HUD config not found, using defaults.")
            // Writes the defaults so that a file exists to edit.
            save()
            return
        }
        try {
            FileReader(configFile).use { reader ->
                val json = gson.fromJson(reader, JsonObject::class.java)
                // Missing keys keep their current value, and out-of-range values are clamped; for
                // example, scale 10 becomes 4 and relX -0.2 becomes 0.
                if (json.has("relX")) relX = json.get("relX").asFloat.coerceIn(0f, 1f)
                if (json.has("relY")) relY = json.get("relY").asFloat.coerceIn(0f, 1f)
                if (json.has("scale")) scale = json.get("scale").asFloat.coerceIn(0.5f, 4f)
            }
        } catch (e: Exception) {
            logger.error("Failed to load PKMounts HUD config, using defaults.", e)
        }
    }

    /**
     * Writes the values as they stand, since nothing here clamps them.
     */
    fun save() {
        try {
            FileWriter(configFile).use { writer ->
                val json = JsonObject().apply {
                    addProperty("relX", relX)
                    addProperty("relY", relY)
                    addProperty("scale", scale)
                }
                gson.toJson(json, writer)
            }
        } catch (e: Exception) {
            logger.error("Failed to save PKMounts HUD config.", e)
        }
    }
}
