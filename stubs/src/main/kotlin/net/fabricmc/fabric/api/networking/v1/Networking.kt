// Stand-in for Fabric API's server networking: PayloadTypeRegistry, ServerPlayNetworking, ServerPlayConnectionEvents.
// A payload crosses by being encoded with the codec registered for its id and decoded again.
package net.fabricmc.fabric.api.networking.v1

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_3222
import net.minecraft.class_3244
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139
import net.minecraft.server.MinecraftServer

class PayloadTypeRegistry<B> private constructor(private val newBuffer: () -> B) {
    private val codecs = HashMap<class_8710.class_9154<*>, class_9139<in B, *>>()

    fun <T : class_8710> register(id: class_8710.class_9154<T>, codec: class_9139<in B, T>) {
        require(codecs.putIfAbsent(id, codec) == null) { "Payload type ${id.id} is already registered" }
    }

    /** What the other side receives: the payload encoded and decoded with its registered codec. */
    @Suppress("UNCHECKED_CAST")
    fun <T : class_8710> transfer(payload: T): T {
        val codec = codecs[payload.method_56479()] as class_9139<B, T>?
            ?: throw IllegalArgumentException("Payload type ${payload.method_56479().id} is not registered")
        val buffer = newBuffer()
        codec.encode(buffer, payload)
        return codec.decode(buffer)
    }

    companion object {
        private val c2s = PayloadTypeRegistry { class_9129() }
        private val s2c = PayloadTypeRegistry { class_9129() }

        @JvmStatic fun playC2S() = c2s

        @JvmStatic fun playS2C() = s2c
    }
}

object ServerPlayNetworking {
    private val receivers = HashMap<class_8710.class_9154<*>, PlayPayloadHandler<*>>()

    @JvmStatic
    fun <T : class_8710> registerGlobalReceiver(id: class_8710.class_9154<T>, handler: PlayPayloadHandler<T>) =
        receivers.putIfAbsent(id, handler) == null

    /** Sent to the player's client; a player with no client drops it once it is encoded. */
    @JvmStatic
    fun send(player: class_3222, payload: class_8710) {
        val received = PayloadTypeRegistry.playS2C().transfer(payload)
        if (player.client != null) ClientPlayNetworking.receive(received)
    }

    /** A payload from the player's client, handed to its receiver on the server thread. */
    @Suppress("UNCHECKED_CAST")
    fun receive(player: class_3222, payload: class_8710) {
        (receivers[payload.method_56479()] as PlayPayloadHandler<class_8710>?)?.receive(payload, Context { player })
    }

    fun interface PlayPayloadHandler<T : class_8710> {
        fun receive(payload: T, context: Context)
    }

    fun interface Context {
        fun player(): class_3222
    }
}

object ServerPlayConnectionEvents {
    @JvmField val JOIN = Event<Join>()

    fun interface Join {
        fun onPlayReady(handler: class_3244, sender: Any?, server: MinecraftServer)
    }
}
