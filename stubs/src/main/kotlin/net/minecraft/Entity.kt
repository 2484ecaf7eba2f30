// Stand-in for Minecraft's worlds and entities: World, ServerWorld, Entity, LivingEntity, the players, Vec3d, RaycastContext.
package net.minecraft

import net.minecraft.server.MinecraftServer
import java.util.UUID

/** World */
open class class_1937(@JvmField val field_9236: Boolean)

/** ServerWorld: holds its entities by UUID. */
class class_3218(val server: MinecraftServer) : class_1937(false) {
    val entities = LinkedHashMap<UUID, class_1297>()

    /** Set by the launcher's obstacle line: then no spot around a player is safe to send a Pokémon out. */
    var obstructed = false

    fun method_14190(uuid: UUID): class_1297? = entities[uuid]
}

/** Vec3d */
data class class_243(val x: Double, val y: Double, val z: Double)

/** RaycastContext */
class class_3959 {
    /** FluidHandling */
    enum class class_242 { field_1347 }
}

/** Entity */
open class class_1297(val world: class_1937, private val uuid: UUID = UUID.randomUUID()) {
    var pos = class_243(0.0, 64.0, 0.0)
    var vehicle: class_1297? = null
        private set
    val passengers = mutableListOf<class_1297>()
    var invulnerable = false
        private set
    var sneaking = false
    var removed = false
        private set

    fun method_5667() = uuid
    fun method_5684(invulnerable: Boolean) { this.invulnerable = invulnerable }
    fun method_5715() = sneaking
    fun method_5765() = vehicle != null
    fun method_5782() = passengers.isNotEmpty()
    fun method_31483() = passengers.firstOrNull()
    /**
     * Minecraft's LivingEntity also needs health above zero to be alive; here any entity counts as
     * alive until it is removed.
     */
    fun method_5805() = !removed

    fun method_31472() {
        removed = true
        passengers.toList().forEach { it.stopRiding() }
        (world as? class_3218)?.entities?.remove(uuid)
    }

    /**
     * Minecraft gives the custom name or the entity type's name; this stub gives the Java class's
     * simple name.
     */
    open fun method_5476(): class_2561 = class_2561.method_43470(javaClass.simpleName)

    /**
     * Minecraft's startRiding returns whether riding began and can refuse; this one always
     * attaches.
     */
    fun startRiding(vehicle: class_1297) {
        stopRiding()
        this.vehicle = vehicle
        vehicle.passengers += this
    }

    fun stopRiding() {
        vehicle?.passengers?.remove(this)
        vehicle = null
    }
}

/** LivingEntity */
open class class_1309(world: class_1937, uuid: UUID = UUID.randomUUID()) : class_1297(world, uuid) {
    var mainHandStack = class_1799.EMPTY

    fun method_5998(hand: class_1268) = mainHandStack
}

/** PlayerEntity */
abstract class class_1657(world: class_1937, val playerName: String, uuid: UUID) : class_1309(world, uuid) {
    override fun method_5476(): class_2561 = class_2561.method_43470(playerName)

    abstract fun method_7353(message: class_2561, overlay: Boolean)
}

/** ServerPlayerEntity: messages go to its client, if it has one. */
class class_3222(@JvmField val field_13995: MinecraftServer, world: class_3218, name: String, uuid: UUID) : class_1657(world, name, uuid) {
    var client: class_310? = null

    fun method_51469() = world as class_3218

    override fun method_7353(message: class_2561, overlay: Boolean) {
        client?.show(message, overlay)
    }
}

/** ClientPlayerEntity */
class class_746(val client: class_310, name: String, uuid: UUID) : class_1657(client.world, name, uuid) {
    override fun method_7353(message: class_2561, overlay: Boolean) = client.show(message, overlay)
}

/** ServerPlayNetworkHandler */
class class_3244(@JvmField val field_14140: class_3222)
