// Stand-in for the maker's xbridge SDK (outside code): the annotation naming a bridge method.
package com.bytedance.sdk.xbridge.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class XBridgeMethod(val name: String)
