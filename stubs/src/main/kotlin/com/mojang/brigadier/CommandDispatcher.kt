// Stand-in for Brigadier (com.mojang.brigadier): the command tree that the mod registers and that typed lines run through.
package com.mojang.brigadier

import com.mojang.brigadier.builder.ArgumentBuilder
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException

interface Message {
    val string: String
}

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int
}

class CommandDispatcher<S> {
    private val roots = mutableListOf<LiteralArgumentBuilder<S>>()

    fun register(command: LiteralArgumentBuilder<S>): LiteralArgumentBuilder<S> = command.also { roots += it }

    /** Walks the tree word by word, skipping nodes whose requirement the source fails, then runs the last node's command. */
    fun execute(input: String, source: S): Int {
        val words = input.trim().split(Regex(" +"))
        val arguments = mutableMapOf<String, Any?>()
        var children: List<ArgumentBuilder<S, *>> = roots
        var node: ArgumentBuilder<S, *>? = null
        var consumed = 0
        for (word in words) {
            node = children.firstOrNull { child ->
                child.requirement.test(source) && when (child) {
                    is LiteralArgumentBuilder<*> -> child.literal == word
                    is RequiredArgumentBuilder<*, *> -> true.also { arguments[child.name] = child.type.parse(word) }
                    else -> false
                }
            } ?: throw CommandSyntaxException.unknown(input, consumed)
            children = node.children
            consumed += word.length + 1
        }
        val command = node?.command ?: throw CommandSyntaxException.unknown(input, input.length)
        return command.run(CommandContext(source, arguments))
    }
}
