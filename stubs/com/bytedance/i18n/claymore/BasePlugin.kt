// Stands in for the Claymore runtime's annotation (outside code): marks an annotation as the marker
// of the plugins whose base type it names.
package com.bytedance.i18n.claymore

import kotlin.reflect.KClass

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class BasePlugin(val value: KClass<*>)
