/*
 * Collects what plugins hand over during ImModule.init, which clears the registry first. Each kind
 * of registration goes to its own list in arrival order, and extension classes are stored with
 * their type so that callers can look them up per type. The copy-on-write lists let readers
 * iterate a snapshot while registrations append.
 */
package com.ss.android.lark.integrator.im

import com.ss.android.lark.biz.im.api.extension.ImExtensionType
import extension.ExtensionBase
import implugin.PluginRegistry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The IM module's registry of what its plugins registered at start, in the order they did.
 */
object ImPluginRegistry : PluginRegistry {
    val cells = CopyOnWriteArrayList<Any>()
    val cellBinders = CopyOnWriteArrayList<Any>()
    val extensions = CopyOnWriteArrayList<ExtensionBase>()
    private val extensionClasses = CopyOnWriteArrayList<Pair<ImExtensionType, Class<out ExtensionBase>>>()

    override fun registerCell(cell: Any) {
        cells += cell
    }

    override fun registerCellBinder(binder: Any) {
        cellBinders += binder
    }

    override fun registerExtension(extension: ExtensionBase) {
        extensions += extension
    }

    override fun registerExtensionClass(type: ImExtensionType, clazz: Class<out ExtensionBase>) {
        extensionClasses += type to clazz
    }

    /**
     * Returns the classes registered for the type, in registration order, and an empty list when
     * none match.
     */
    fun extensionClasses(type: ImExtensionType) = extensionClasses.filter { it.first == type }.map { it.second }

    internal fun clear() = listOf(cells, cellBinders, extensions, extensionClasses).forEach { it.clear() }
}
