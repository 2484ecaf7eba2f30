/*
 * Defines a payload with no fields under the ID cobblemountslot:summon_mount. Encoding writes
 * nothing and decoding just creates a new instance, so receiving the packet is the whole signal.
 */
package com.sellalix.cobblemountslot.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

class SummonMountPacket : class_8710 {
    override fun method_56479(): class_8710.class_9154<out class_8710> = ID

    companion object {
        val ID = class_8710.class_9154<SummonMountPacket>(
            class_2960.method_60655("cobblemountslot", "summon_mount")
        )
        val CODEC: class_9139<class_9129, SummonMountPacket> = class_9139.method_56438<class_9129, SummonMountPacket>(
            { _, _ -> },
            { _ -> SummonMountPacket() }
        )
    }
}
