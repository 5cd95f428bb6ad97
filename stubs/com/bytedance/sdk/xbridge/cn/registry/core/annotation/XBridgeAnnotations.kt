// Stand-in for the maker's xbridge SDK (outside code): the IDL annotations of bridge methods and
// their parameter and result models; XBridgeParamField's keyPath names a model field's JSON key.
package com.bytedance.sdk.xbridge.cn.registry.core.annotation

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FUNCTION)
annotation class XBridgeParamField(val keyPath: String, val isGetter: Boolean, val required: Boolean)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class XBridgeParamModel

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class XBridgeResultModel

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class XBridgeModelExtension

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class XBridgeMethodName(val name: String, val params: Array<String> = [], val results: Array<String> = [])

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class XBridgePermission(val permission: IDLXBridgeMethod.Access)
