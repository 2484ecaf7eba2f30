// Stand-in for Minecraft's screens and widgets: Element, Drawable, Screen, ClickableWidget, ButtonWidget, TextFieldWidget,
// and DrawContext and MatrixStack, which record what is drawn so that the launcher can print it.
package net.minecraft

import org.lwjgl.glfw.GLFW
import java.util.function.Consumer
import java.util.function.Supplier

/** Element */
interface class_364 {
    fun method_25402(mouseX: Double, mouseY: Double, button: Int) = false
    fun method_25406(mouseX: Double, mouseY: Double, button: Int) = false
    fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double) = false
    fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double) = false
    fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int) = false
    /** charTyped */
    fun method_25400(chr: Char, modifiers: Int) = false
    /** isMouseOver */
    fun method_25405(mouseX: Double, mouseY: Double) = false
}

/** Drawable */
interface class_4068 {
    fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float)
}

/** Screen: hands mouse and keys to its children; a click focuses the child it lands on. */
abstract class class_437(protected val field_22785: class_2561) : class_364, class_4068 {
    var field_22789 = 0
    var field_22790 = 0
    protected var field_22787: class_310? = null
    protected lateinit var field_22793: class_327
    private val children = mutableListOf<class_364>()
    private var focused: class_364? = null
    private var dragging = false

    fun init(client: class_310, width: Int, height: Int) {
        field_22787 = client
        field_22793 = client.textRenderer
        field_22789 = width
        field_22790 = height
        children.clear()
        focused = null
        method_25426()
    }

    protected open fun method_25426() {}

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        method_25420(context, mouseX, mouseY, delta)
        children.toList().forEach { (it as? class_4068)?.method_25394(context, mouseX, mouseY, delta) }
    }

    open fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) = method_52752(context)

    /**
     * Minecraft draws a vertical gradient here; this stub records a single flat fill.
     */
    fun method_52752(context: class_332) = context.method_25294(0, 0, field_22789, field_22790, 0xC0101010.toInt())

    open fun method_25422() = true

    open fun method_25419() {
        field_22787?.method_1507(null)
    }

    protected fun <T : class_364> method_37063(child: T): T = child.also { children += it }

    protected fun method_37066(child: class_364) {
        children.remove(child)
        if (focused === child) focused = null
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val hit = children.toList().firstOrNull { it.method_25402(mouseX, mouseY, button) } ?: return false
        focused = hit
        dragging = button == 0
        return true
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        dragging = false
        return focused?.method_25406(mouseX, mouseY, button) ?: false
    }

    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double) =
        dragging && focused?.method_25403(mouseX, mouseY, button, deltaX, deltaY) == true

    override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double) =
        children.toList().firstOrNull { it.method_25405(mouseX, mouseY) }?.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount) ?: false

    /**
     * Minecraft's screen also moves focus with Tab and the arrow keys; here only Escape is handled
     * before the key goes to the focused child.
     */
    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419()
            return true
        }
        return focused?.method_25404(keyCode, scanCode, modifiers) ?: false
    }

    override fun method_25400(chr: Char, modifiers: Int) = focused?.method_25400(chr, modifiers) ?: false
}

/** ClickableWidget */
abstract class class_339(private val x: Int, private val y: Int, var field_22758: Int, var field_22759: Int, var message: class_2561) : class_364, class_4068 {
    var field_22763 = true
    var field_22764 = true
    private var hovered = false
    private var tooltip: class_7919? = null

    fun method_46426() = x
    fun method_46427() = y
    fun method_49606() = hovered

    fun method_25355(message: class_2561) {
        this.message = message
    }

    fun method_47400(tooltip: class_7919?) {
        this.tooltip = tooltip
    }

    /**
     * Minecraft plays the button click sound; this stub only adds the sound's name to the sound
     * manager's list.
     */
    fun method_25354(soundManager: class_1144) {
        soundManager.played += "ui.button.click"
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        if (!field_22764) return
        hovered = method_25405(mouseX.toDouble(), mouseY.toDouble())
        method_48579(context, mouseX, mouseY, delta)
        if (hovered) tooltip?.let { context.tooltip = it }
    }

    protected abstract fun method_48579(context: class_332, mouseX: Int, mouseY: Int, delta: Float)

    override fun method_25405(mouseX: Double, mouseY: Double) =
        field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759

    protected open fun method_25361(mouseX: Double, mouseY: Double) = field_22763 && method_25405(mouseX, mouseY)

    protected open fun method_25351(button: Int) = button == 0

    protected open fun onClick(mouseX: Double, mouseY: Double) {}

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (!field_22763 || !field_22764 || !method_25351(button) || !method_25361(mouseX, mouseY)) return false
        method_25354(class_310.method_1551().method_1483())
        onClick(mouseX, mouseY)
        return true
    }
}

/** ButtonWidget */
open class class_4185(
    x: Int, y: Int, width: Int, height: Int, message: class_2561,
    @JvmField protected val field_22767: class_4241,
    narrationSupplier: class_7841
) : class_339(x, y, width, height, message) {

    /** ButtonWidget.PressAction */
    fun interface class_4241 {
        fun onPress(button: class_4185)
    }

    /** ButtonWidget.NarrationSupplier */
    fun interface class_7841 {
        fun createNarrationMessage(text: Supplier<class_5250>): class_5250
    }

    /** ButtonWidget.Builder */
    class class_7840(private val message: class_2561, private val onPress: class_4241) {
        private var bounds = intArrayOf(0, 0, 150, 20)

        fun method_46434(x: Int, y: Int, width: Int, height: Int) = apply { bounds = intArrayOf(x, y, width, height) }

        fun method_46431() = class_4185(bounds[0], bounds[1], bounds[2], bounds[3], message, onPress, field_40754)
    }

    override fun method_48579(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val color = (message as? class_5250)?.formatting?.let { " (${it.colorName})" } ?: ""
        context.drawn += "button \"${message.string}\"$color at ${method_46426()},${method_46427()} ${field_22758}x$field_22759"
    }

    override fun onClick(mouseX: Double, mouseY: Double) = field_22767.onPress(this)

    companion object {
        @JvmField val field_40754 = class_7841 { it.get() }

        @JvmStatic fun method_46430(message: class_2561, onPress: class_4241) = class_7840(message, onPress)
    }
}

/** TextFieldWidget: typed characters and Backspace edit its text, then its changed listener runs. */
class class_342(textRenderer: class_327, x: Int, y: Int, width: Int, height: Int, message: class_2561) : class_339(x, y, width, height, message) {
    private var text = ""
    private var listener: Consumer<String>? = null

    /**
     * Minecraft's setText cuts the text to the field's maximum length, 32 by default, and checks
     * the field's text predicate; here any text is taken whole.
     */
    fun method_1852(text: String) {
        this.text = text
        listener?.accept(text)
    }

    fun method_1863(listener: Consumer<String>) {
        this.listener = listener
    }

    override fun method_48579(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        context.drawn += "text field \"$text\" at ${method_46426()},${method_46427()} ${field_22758}x$field_22759"
    }

    /**
     * Minecraft inserts at the cursor, and only while the field is focused and editable and the
     * character is valid; this stub always appends at the end.
     */
    override fun method_25400(chr: Char, modifiers: Int) = true.also { method_1852(text + chr) }

    /**
     * Minecraft's field also handles the arrows, Delete, Home, End and the copy, cut, paste and
     * select-all shortcuts; here only Backspace works, on the last character.
     */
    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int) =
        (keyCode == GLFW.GLFW_KEY_BACKSPACE && text.isNotEmpty()).also { if (it) method_1852(text.dropLast(1)) }
}

/** DrawContext: records each thing drawn, as a line the launcher prints; the hovered widget's tooltip is kept for last. */
class class_332 {
    val drawn = mutableListOf<String>()
    var tooltip: class_7919? = null
    private val matrices = class_4587(drawn)

    fun method_51448() = matrices

    fun method_25290(texture: class_2960, x: Int, y: Int, u: Float, v: Float, width: Int, height: Int, textureWidth: Int, textureHeight: Int) {
        val found = javaClass.classLoader.getResource("assets/" + texture.toString().replace(':', '/')) != null
        drawn += "texture $texture at $x,$y ${width}x$height" + if (found) "" else " (missing)"
    }

    fun method_25294(x1: Int, y1: Int, x2: Int, y2: Int, color: Int) {
        drawn += "fill $x1,$y1 to $x2,$y2 #%08X".format(color)
    }

    fun method_49601(x: Int, y: Int, width: Int, height: Int, color: Int) {
        drawn += "border $x,$y ${width}x$height #%08X".format(color)
    }

    fun method_27535(textRenderer: class_327, text: class_2561, x: Int, y: Int, color: Int): Int {
        drawn += "text \"${text.string.replace(Regex("§."), "")}\" at $x,$y"
        return x + textRenderer.method_27525(text)
    }

    fun method_27534(textRenderer: class_327, text: class_2561, centerX: Int, y: Int, color: Int) {
        method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color)
    }

    fun method_51427(stack: class_1799, x: Int, y: Int) {
        drawn += "item $stack at $x,$y"
    }
}

/** MatrixStack */
class class_4587(private val drawn: MutableList<String>) {
    fun method_22903() {
        drawn += "push"
    }

    fun method_22909() {
        drawn += "pop"
    }

    /**
     * Minecraft applies the translation to the top matrix; this stub only records x and y, drops
     * z, and nothing drawn later is moved.
     */
    fun method_46416(x: Float, y: Float, z: Float) {
        drawn += "translate $x,$y"
    }

    /**
     * As with translate, the scale is only recorded, without z, and changes nothing drawn later.
     */
    fun method_22905(x: Float, y: Float, z: Float) {
        drawn += "scale $x,$y"
    }
}
