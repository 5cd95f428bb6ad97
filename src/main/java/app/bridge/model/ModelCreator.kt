package app.bridge.model

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBridgeModels
import kotlin.reflect.KClass

/**
 * Makes an empty bridge model (a result to fill) of the given model interface.
 */
object ModelCreator {
    fun <T : XBaseModel> create(clazz: KClass<T>): T = XBridgeModels.create(clazz.java)
}
