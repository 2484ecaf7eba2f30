// Stand-in for Minecraft's client: MinecraftClient, Window, SoundManager, TextRenderer, KeyBinding, InputUtil, RenderTickCounter.
package net.minecraft

import net.minecraft.server.MinecraftServer

/** MinecraftClient: a fixed 480 x 270 window, the local player, the open screen and a task queue. */
class class_310 {
    val world = class_1937(true)
    var field_1724: class_746? = null
    var field_1755: class_437? = null
    /** The integrated server that this client plays on. */
    var server: MinecraftServer? = null
    val textRenderer = class_327()
    private val window = class_1041(480, 270)
    private val soundManager = class_1144()
    private val tasks = ArrayDeque<Runnable>()

    fun execute(task: Runnable) {
        tasks += task
    }

    fun runTasks() {
        while (tasks.isNotEmpty()) tasks.removeFirst().run()
    }

    fun method_22683() = window

    fun method_1483() = soundManager

    /** The new screen gets the window's size and its init, as the game gives them. */
    fun method_1507(screen: class_437?) {
        field_1755 = screen
        screen?.init(this, window.method_4486(), window.method_4502())
    }

    /** Chat and action-bar messages, as they arrive. */
    fun show(message: class_2561, overlay: Boolean) =
        message.string.lines().forEach { println((if (overlay) "[action bar] " else "[chat] ") + it) }

    companion object {
        private val instance = class_310()

        @JvmStatic fun method_1551() = instance
    }
}

/** Window */
class class_1041(private val width: Int, private val height: Int) {
    fun method_4486() = width
    fun method_4502() = height
}

/** SoundManager: there is no audio device here, so it only keeps the names of the sounds played. */
class class_1144 {
    val played = mutableListOf<String>()
}

/** TextRenderer: every character is 6 pixels wide; formatting codes take no room. */
class class_327 {
    fun method_27525(text: class_5348) = text.string.replace(Regex("§."), "").length * 6
}

/** KeyBinding */
class class_304(val translationKey: String, val type: class_3675.class_307, val code: Int, val category: String) {
    var timesPressed = 0

    fun method_1436() = (timesPressed > 0).also { if (it) timesPressed-- }
}

/** InputUtil */
class class_3675 {
    /** InputUtil.Type */
    enum class class_307 { field_1668 }
}

/** RenderTickCounter */
class class_9779
