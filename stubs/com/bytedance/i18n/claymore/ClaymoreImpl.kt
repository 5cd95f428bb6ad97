// Stands in for the Claymore runtime's annotation (outside code): marks a class as an implementation
// of the service interface that the generated registry lists it under.
package com.bytedance.i18n.claymore

import kotlin.reflect.KClass

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ClaymoreImpl(val value: KClass<*>)
