// Stand-in for Minecraft's command parts: ServerCommandSource, CommandManager, EntityArgumentType, MathHelper.
package net.minecraft

import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import net.minecraft.server.MinecraftServer
import java.util.function.Supplier

/** ServerCommandSource: who runs a command, and at which permission level. */
class class_2168(val server: MinecraftServer, private val player: class_3222?, private val level: Int) {
    fun method_44023() = player

    fun method_9259(level: Int) = this.level >= level

    fun method_9226(feedback: Supplier<class_2561>, broadcastToOps: Boolean) {
        player?.method_7353(feedback.get(), false)
    }
}

/** CommandManager */
object class_2170 {
    @JvmStatic fun method_9247(literal: String) = LiteralArgumentBuilder<class_2168>(literal)

    @JvmStatic fun <T> method_9244(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<class_2168, T>(name, type)
}

/** EntityArgumentType: the word is a player's name, looked up among the online players when the command runs. */
class class_2186 : ArgumentType<String> {
    override fun parse(word: String) = word

    companion object {
        @JvmStatic fun method_9305() = class_2186()

        @JvmStatic
        fun method_9315(context: CommandContext<class_2168>, name: String): class_3222 {
            val wanted = context.getArgument(name, String::class.java)
            return context.source.server.players.firstOrNull { it.playerName == wanted }
                ?: throw CommandSyntaxException("No player was found")
        }
    }
}

/** MathHelper */
object class_3532 {
    @JvmStatic fun method_15340(value: Int, min: Int, max: Int) = if (value < min) min else minOf(value, max)
}
