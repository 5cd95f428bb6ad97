/*
 * Turns an existing Fragment instance into a route target: the route is the instance's fully
 * qualified class name, and each createDestination call returns a new Unit-argument route naming
 * that instance's runtime class.
 */
package com.obralix.lark.component.navroute.fragment

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * 让 Fragment 可以直接作为路由目的地
 */
class FragmentRouteProxy(override val fragment: Fragment) :
    FragmentFactory<FragmentRoute<*>, Fragment> {

    override fun createDestination(): FragmentRoute<*> {
        return object : FragmentRoute<Unit> {

            private val routeName = route()

            private val argumentsClass: KClass<Unit> = Unit::class

            override val fragmentClass: KClass<out Fragment> =
                this@FragmentRouteProxy.fragment.javaClass.kotlin

            override fun getRoute(): String = routeName
        }
    }

    override fun route(): String {
        return fragment.javaClass.name
    }

}
