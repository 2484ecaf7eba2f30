// Stand-in for Brigadier's CommandContext.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S, private val arguments: Map<String, Any?>) {
    /**
     * Ignores clazz and gives null for a missing name, whereas Brigadier throws
     * IllegalArgumentException for a missing argument or one of another type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <V> getArgument(name: String, clazz: Class<V>): V = arguments[name] as V
}
