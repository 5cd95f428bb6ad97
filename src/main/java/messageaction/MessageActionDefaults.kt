package messageaction

import java.util.Collections
import java.util.WeakHashMap

/**
 * The actions of a message handler: which positions have their actions off, and which actions any
 * handler takes.
 */
object MessageActionDefaults {
    private val disabled = Collections.synchronizedMap(WeakHashMap<Any, MutableSet<Int>>())

    /** A handler takes an action that has a name. */
    @JvmStatic
    fun check(handler: Any, value: String?) = !value.isNullOrEmpty()

    @JvmStatic
    fun update(handler: Any, position: Int, enabled: Boolean) {
        val positions = disabled.getOrPut(handler) { mutableSetOf() }
        if (enabled) positions -= position else positions += position
    }

    @JvmStatic
    fun isEnabled(handler: Any, position: Int) = disabled[handler]?.contains(position) != true
}
