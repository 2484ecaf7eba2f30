/*
 * Defines a payload under the ID cobblemountslot:sync_mount that carries an optional mount UUID,
 * where null stands for having no mount.
 */
package com.sellalix.cobblemountslot.network

import java.util.UUID
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class SyncMountPacket(val mountUuid: UUID?) : class_8710 {
    override fun method_56479(): class_8710.class_9154<out class_8710> = ID

    companion object {
        val ID = class_8710.class_9154<SyncMountPacket>(
            class_2960.method_60655("cobblemountslot", "sync_mount")
        )
        val CODEC: class_9139<class_9129, SyncMountPacket> = class_9139.method_56438<class_9129, SyncMountPacket>(
            { value, buf ->
                val hasMount = value.mountUuid != null
                // A leading flag encodes the null case. A null UUID writes only false, and a
                // present UUID writes true followed by the UUID.
                buf.method_52964(hasMount)
                if (hasMount) buf.method_10797(value.mountUuid!!)
            },
            { buf ->
                val hasMount = buf.readBoolean()
                // The flag is read before the UUID, matching the write order above, and changing
                // the order on either side would misalign the stream.
                val uuid = if (hasMount) buf.method_10790() else null
                SyncMountPacket(uuid)
            }
        )
    }
}
