// Stand-in for Fabric API's CommandRegistrationCallback.
package net.fabricmc.fabric.api.command.v2

import com.mojang.brigadier.CommandDispatcher
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_2168

/**
 * Fabric types the last two parameters as CommandRegistryAccess and RegistrationEnvironment; here
 * both are Any?.
 */
fun interface CommandRegistrationCallback {
    fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: Any?, environment: Any?)

    companion object {
        @JvmField val EVENT = Event<CommandRegistrationCallback>()
    }
}
