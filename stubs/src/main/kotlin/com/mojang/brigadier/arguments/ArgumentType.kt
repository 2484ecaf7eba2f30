// Stand-in for Brigadier's ArgumentType: parses one word of a command.
package com.mojang.brigadier.arguments

interface ArgumentType<T> {
    fun parse(word: String): T
}
