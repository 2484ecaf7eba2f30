/*
 * Stores a player's mount UUID and riding-unlocked flag as a Cobblemon player data extension,
 * writing each to JSON only when set and reading back whichever keys are present.
 */
package com.sellalix.cobblemountslot.storage

import com.cobblemon.mod.common.api.storage.player.PlayerDataExtension
import com.google.gson.JsonObject
import java.util.UUID

class MountSlotExtension : PlayerDataExtension {
    /**
     * Null means unset, and serialize then leaves out the key.
     */
    var mountUuid: UUID? = null
    var ridingUnlocked: Boolean? = null

    override fun name(): String = "cobblemountslot:mount_slot"

    override fun serialize(): JsonObject {
        val json = JsonObject()
        json.addProperty(PlayerDataExtension.NAME_KEY, name())
        mountUuid?.let { json.addProperty("mountUuid", it.toString()) }
        ridingUnlocked?.let { json.addProperty("ridingUnlocked", it) }
        return json
    }

    /**
     * Updates this instance in place and returns it, so keys missing from json keep their current
     * values.
     */
    override fun deserialize(json: JsonObject): PlayerDataExtension {
        if (json.has("mountUuid")) {
            try {
                mountUuid = UUID.fromString(json.get("mountUuid").asString)
            } catch (e: Exception) {
                // An unreadable stored UUID leaves the current value untouched
            }
        }
        if (json.has("ridingUnlocked")) {
            ridingUnlocked = json.get("ridingUnlocked").asBoolean
        }
        return this
    }
}
