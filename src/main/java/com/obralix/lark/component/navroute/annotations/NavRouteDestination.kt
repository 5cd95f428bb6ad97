/*
 * Declares a repeatable class annotation for route destinations, retained in class files but not
 * visible to runtime reflection, holding a route, graphs, deep links, direction and navArgs.
 */
package com.obralix.lark.component.navroute.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass
import w17.NavDirection

/**
 * Several instances may annotate one class. By default toGraph is NavDirection, and direction and
 * navArgs are Void::class.
 */
@Target(AnnotationTarget.CLASS)
@Repeatable
@Retention(AnnotationRetention.BINARY)
annotation class NavRouteDestination(
    val route: String = "", val toGraph: Array<KClass<*>> = [NavDirection::class],
    val deepLinks: Array<String> = [],
    val direction: KClass<*> = Void::class,
    val navArgs: KClass<*> = Void::class
)
