/*
 * Maps mount entity UUIDs to owner UUIDs and checks every entry at the end of each server tick
 * across all worlds. An entry stays only while its entity is found, method_5782 is true and
 * method_31483 has the owner's UUID. Otherwise method_31472 runs on the entity and the entry is
 * removed. An entity that is not found in any world is also removed, without that call.
 */
package com.sellalix.cobblemountslot.listeners

import java.util.UUID
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents

object MountDismountListener {

    // entityUuid -> playerUuid
    val activeMounts = mutableMapOf<UUID, UUID>()

    fun register() {
        ServerTickEvents.END_SERVER_TICK.register(ServerTickEvents.EndTick { server ->
            val iterator = activeMounts.entries.iterator()
            while (iterator.hasNext()) {
                val (entityUuid, playerUuid) = iterator.next()
                var entityFound = false
                for (world in server.method_3738()) {
                    val entity = world.method_14190(entityUuid) ?: continue
                    entityFound = true
                    // Keep the mount while its owner is still the first passenger
                    if (entity.method_5782() && entity.method_31483()?.method_5667() == playerUuid) {
                        break
                    }
                    entity.method_31472()
                    iterator.remove()
                    break
                }
                if (!entityFound) {
                    iterator.remove()
                }
            }
        })
    }
}
