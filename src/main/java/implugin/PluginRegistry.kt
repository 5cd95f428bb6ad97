package implugin

import com.ss.android.lark.biz.im.api.extension.ImExtensionType
import extension.ExtensionBase

/**
 * What IM plugins register into: message cells and their binders, extensions, and extension classes
 * by kind.
 */
interface PluginRegistry {
    fun registerCell(cell: Any)

    fun registerCellBinder(binder: Any)

    fun registerExtension(extension: ExtensionBase)

    fun registerExtensionClass(type: ImExtensionType, clazz: Class<out ExtensionBase>)
}
