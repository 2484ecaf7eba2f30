/*
 * Defines a payload with no fields, identified as cobblemountslot:open_selection_screen. Its codec
 * writes nothing and decodes by building a fresh instance, so the ID alone carries the message
 * that MountWhistleItem sends to the player.
 */
package com.sellalix.cobblemountslot.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

class OpenSelectionScreenPacket : class_8710 {
    override fun method_56479(): class_8710.class_9154<out class_8710> = ID

    companion object {
        val ID = class_8710.class_9154<OpenSelectionScreenPacket>(
            class_2960.method_60655("cobblemountslot", "open_selection_screen")
        )
        val CODEC: class_9139<class_9129, OpenSelectionScreenPacket> = class_9139.method_56438<class_9129, OpenSelectionScreenPacket>(
            { _, _ -> },
            { _ -> OpenSelectionScreenPacket() }
        )
    }
}
