/*
 * Defines a payload that carries one mount UUID under the ID cobblemountslot:select_mount. The
 * codec writes the UUID with method_10797 and reads it back with method_10790, and these two calls
 * must stay paired for the bytes to round-trip.
 */
package com.sellalix.cobblemountslot.network

import java.util.UUID
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class SelectMountPacket(val mountUuid: UUID) : class_8710 {
    override fun method_56479(): class_8710.class_9154<out class_8710> = ID

    companion object {
        val ID = class_8710.class_9154<SelectMountPacket>(
            class_2960.method_60655("cobblemountslot", "select_mount")
        )
        val CODEC: class_9139<class_9129, SelectMountPacket> = class_9139.method_56438<class_9129, SelectMountPacket>(
            { value, buf -> buf.method_10797(value.mountUuid) },
            { buf -> SelectMountPacket(buf.method_10790()) }
        )
    }
}
