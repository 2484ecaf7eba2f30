// Stand-in for Minecraft's server: its task queue, its one world, its players and its command tree.
package net.minecraft.server

import com.mojang.brigadier.CommandDispatcher
import net.minecraft.class_2168
import net.minecraft.class_3218
import net.minecraft.class_3222

class MinecraftServer {
    private val tasks = ArrayDeque<Runnable>()
    val world = class_3218(this)
    val players = mutableListOf<class_3222>()
    val commands = CommandDispatcher<class_2168>()

    fun execute(task: Runnable) {
        tasks += task
    }

    fun method_3738(): Iterable<class_3218> = listOf(world)

    /** Runs the queued tasks, and those they queue, as the server thread does each tick. */
    fun runTasks() {
        while (tasks.isNotEmpty()) tasks.removeFirst().run()
    }
}
