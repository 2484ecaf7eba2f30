// Stand-in for Minecraft's payload types: PacketByteBuf, RegistryByteBuf (on Netty's heap buffer), CustomPayload, PacketCodec.
package net.minecraft

import io.netty.buffer.UnpooledByteBufAllocator
import io.netty.buffer.UnpooledHeapByteBuf
import java.util.UUID

/** PacketByteBuf */
open class class_2540 : UnpooledHeapByteBuf(UnpooledByteBufAllocator.DEFAULT, 64, Int.MAX_VALUE) {
    fun method_10797(uuid: UUID) = apply {
        writeLong(uuid.mostSignificantBits)
        writeLong(uuid.leastSignificantBits)
    }

    fun method_10790() = UUID(readLong(), readLong())

    fun method_52964(value: Boolean) = apply { writeBoolean(value) }
}

/** RegistryByteBuf */
class class_9129 : class_2540()

/** CustomPayload */
interface class_8710 {
    fun method_56479(): class_9154<out class_8710>

    /** CustomPayload.Id */
    data class class_9154<T : class_8710>(val id: class_2960)
}

/** ValueFirstEncoder */
fun interface class_9143<O, T> {
    fun encode(value: T, buf: O)
}

/** PacketDecoder */
fun interface class_9141<I, T> {
    fun decode(buf: I): T
}

/** PacketCodec */
interface class_9139<B, V> : class_9141<B, V> {
    fun encode(buf: B, value: V)

    companion object {
        @JvmStatic
        fun <B, V> method_56438(encoder: class_9143<B, V>, decoder: class_9141<B, V>): class_9139<B, V> = object : class_9139<B, V> {
            override fun decode(buf: B) = decoder.decode(buf)
            override fun encode(buf: B, value: V) = encoder.encode(value, buf)
        }
    }
}
