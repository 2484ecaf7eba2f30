// Stand-in for Fabric API's KeyBindingHelper: keeps the bindings that key presses count for.
package net.fabricmc.fabric.api.client.keybinding.v1

import net.minecraft.class_304

object KeyBindingHelper {
    val bindings = mutableListOf<class_304>()

    @JvmStatic fun registerKeyBinding(keyBinding: class_304) = keyBinding.also { bindings += it }
}
