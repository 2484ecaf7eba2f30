// Stand-in for Fabric API's client networking: the client sends to its player on the integrated server.
package net.fabricmc.fabric.api.client.networking.v1

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_310
import net.minecraft.class_8710

/**
 * Unlike Fabric, which writes the payload to the connection, send here calls the integrated
 * server's receiver directly, within the same call.
 */
object ClientPlayNetworking {
    private val receivers = HashMap<class_8710.class_9154<*>, PlayPayloadHandler<*>>()

    @JvmStatic
    fun <T : class_8710> registerGlobalReceiver(id: class_8710.class_9154<T>, handler: PlayPayloadHandler<T>) =
        receivers.putIfAbsent(id, handler) == null

    @JvmStatic
    fun send(payload: class_8710) {
        val client = class_310.method_1551()
        val received = PayloadTypeRegistry.playC2S().transfer(payload)
        val player = client.server?.players?.firstOrNull { it.method_5667() == client.field_1724?.method_5667() }
            ?: throw IllegalStateException("Cannot send payloads while not in game")
        ServerPlayNetworking.receive(player, received)
    }

    @Suppress("UNCHECKED_CAST")
    fun receive(payload: class_8710) {
        (receivers[payload.method_56479()] as PlayPayloadHandler<class_8710>?)?.receive(payload, Context { class_310.method_1551() })
    }

    fun interface PlayPayloadHandler<T : class_8710> {
        fun receive(payload: T, context: Context)
    }

    fun interface Context {
        fun client(): class_310
    }
}
