// Stand-in for Minecraft's texts: Text, MutableText, Formatting, I18n, Identifier and Tooltip.
package net.minecraft

import com.mojang.brigadier.Message

/** StringVisitable */
interface class_5348 {
    val string: String
}

/** Text */
interface class_2561 : Message, class_5348 {
    companion object {
        @JvmStatic fun method_43470(text: String) = class_5250(text, null, emptyArray())
        @JvmStatic fun method_43471(key: String) = class_5250(null, key, emptyArray())
        @JvmStatic fun method_43469(key: String, vararg args: Any?) = class_5250(null, key, args)
        @JvmStatic fun method_43473() = class_5250("", null, emptyArray())
    }
}

/** MutableText: a literal or a translation key with its arguments, then the appended texts. */
class class_5250(private val literal: String?, private val key: String?, private val args: Array<out Any?>) : class_2561 {
    private val siblings = mutableListOf<class_2561>()
    var formatting: class_124? = null
        private set

    /**
     * Minecraft adds the formatting to the text's style, so a colour and bold can combine; here
     * each call replaces the one kept.
     */
    fun method_27692(formatting: class_124) = apply { this.formatting = formatting }

    fun method_10852(text: class_2561) = apply { siblings += text }

    override val string: String
        get() = (literal ?: class_1074.method_4662(key!!, *args.map { if (it is class_2561) it.string else it }.toTypedArray())) +
            siblings.joinToString("") { it.string }

    override fun toString() = string
}

/** Formatting */
enum class class_124(val colorName: String) {
    field_1054("yellow"), field_1060("green"), field_1061("red"), field_1063("dark gray"), field_1065("gold"),
    field_1068("white"), field_1075("aqua"), field_1076("light purple"), field_1080("gray")
}

/** I18n, backed by the lang files that the launcher loads from the classpath. */
object class_1074 {
    val translations = mutableMapOf<String, String>()

    @JvmStatic
    fun method_4662(key: String, vararg args: Any?): String =
        translations[key]?.let { runCatching { String.format(it, *args) }.getOrDefault(it) } ?: key
}

/** Identifier */
data class class_2960(private val namespace: String, private val path: String) {
    fun method_12836() = namespace

    override fun toString() = "$namespace:$path"

    companion object {
        /**
         * Minecraft's Identifier.of throws on characters not allowed in a namespace or path; this
         * stub takes any strings.
         */
        @JvmStatic fun method_60655(namespace: String, path: String) = class_2960(namespace, path)
    }
}

/** Tooltip */
class class_7919(val text: class_2561) {
    companion object {
        @JvmStatic fun method_47407(text: class_2561) = class_7919(text)
    }
}
