// Stand-in for Brigadier's argument builders.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.ArgumentType
import java.util.function.Predicate

abstract class ArgumentBuilder<S, T : ArgumentBuilder<S, T>> {
    val children = mutableListOf<ArgumentBuilder<S, *>>()
    var command: Command<S>? = null
    var requirement: Predicate<S> = Predicate { true }

    protected abstract fun getThis(): T

    /**
     * A same-named child stays a separate entry here; Brigadier instead merges it into the
     * existing node.
     */
    fun then(argument: ArgumentBuilder<S, *>): T = getThis().also { children += argument }

    fun executes(command: Command<S>): T = getThis().also { this.command = command }

    fun requires(requirement: Predicate<S>): T = getThis().also { this.requirement = requirement }
}

class LiteralArgumentBuilder<S>(val literal: String) : ArgumentBuilder<S, LiteralArgumentBuilder<S>>() {
    override fun getThis() = this
}

class RequiredArgumentBuilder<S, T>(val name: String, val type: ArgumentType<T>) : ArgumentBuilder<S, RequiredArgumentBuilder<S, T>>() {
    override fun getThis() = this
}
