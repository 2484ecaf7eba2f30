// Stand-in for Fabric API's ItemGroupEvents: one event for each item group.
package net.fabricmc.fabric.api.itemgroup.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_1761
import net.minecraft.class_5321

object ItemGroupEvents {
    private val events = HashMap<class_5321<class_1761>, Event<ModifyEntries>>()

    @JvmStatic fun modifyEntriesEvent(group: class_5321<class_1761>) = events.getOrPut(group) { Event() }

    fun interface ModifyEntries {
        fun modifyEntries(entries: class_1761.class_7704)
    }
}
