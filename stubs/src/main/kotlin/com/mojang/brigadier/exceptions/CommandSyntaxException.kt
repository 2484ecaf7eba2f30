// Stand-in for Brigadier's CommandSyntaxException.
package com.mojang.brigadier.exceptions

class CommandSyntaxException(message: String) : Exception(message) {
    companion object {
        /** The game's text for a command that does not parse: the last ten characters before the place where it stopped, then the rest. */
        fun unknown(input: String, cursor: Int): CommandSyntaxException {
            val seen = input.take(cursor)
            val context = (if (seen.length > 10) "..." + seen.takeLast(10) else seen) + input.drop(cursor)
            return CommandSyntaxException("Unknown or incomplete command, see below for error\n$context<--[HERE]")
        }
    }
}
