// Stand-in for Minecraft's items and registries: Item, ItemStack, Hand, TypedActionResult, Registry, Registries, ItemGroups.
package net.minecraft

/** ItemConvertible */
interface class_1935

/** Item */
open class class_1792(settings: class_1793) : class_1935 {
    val maxCount = settings.maxCount

    /** Item.Settings */
    class class_1793 {
        var maxCount = 64
            private set

        fun method_7889(maxCount: Int) = apply { this.maxCount = maxCount }
    }

    open fun method_7836(world: class_1937, user: class_1657, hand: class_1268): class_1271<class_1799> =
        class_1271.method_22427(user.method_5998(hand))

    override fun toString() = class_7923.field_41178.getId(this)?.toString() ?: javaClass.simpleName
}

/** ItemStack; label says what the stack holds beyond its item. */
class class_1799(val item: class_1935, val count: Int = 1, val label: String? = null) {
    override fun toString() = if (count == 0) "empty" else "$item" + (label?.let { " ($it)" } ?: "")

    companion object {
        val EMPTY = class_1799(class_1792(class_1792.class_1793()), 0)
    }
}

/** Hand */
enum class class_1268 { field_5808 }

/** TypedActionResult */
class class_1271<T>(val value: T) {
    companion object {
        @JvmStatic fun <T> method_22427(value: T) = class_1271(value)
    }
}

/** Registry */
open class class_2378<T> {
    private val entries = LinkedHashMap<class_2960, T>()

    fun get(id: class_2960) = entries[id]

    fun getId(value: T) = entries.entries.firstOrNull { it.value === value }?.key

    companion object {
        /**
         * Minecraft rejects an id that is already registered; this stub replaces the old entry.
         */
        @JvmStatic
        fun <V, T : V> method_10230(registry: class_2378<V>, id: class_2960, entry: T): T = entry.also { registry.entries[id] = it }
    }
}

/** DefaultedRegistry */
class class_7922<T> : class_2378<T>()

/** Registries */
object class_7923 {
    /**
     * Registries.ITEM is a defaulted registry, whose getId gives the default id for an
     * unregistered item; here getId gives null.
     */
    @JvmField val field_41178 = class_7922<class_1792>()
}

/** RegistryKey */
data class class_5321<T>(val value: class_2960)

/** ItemGroup */
class class_1761 {
    /** ItemGroup.Entries */
    fun interface class_7704 {
        fun method_45421(item: class_1935)
    }
}

/** ItemGroups */
object class_7706 {
    @JvmField val field_41060 = class_5321<class_1761>(class_2960.method_60655("minecraft", "tools"))
}
