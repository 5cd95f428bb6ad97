package factory

import meetingcore.UserComponentContext
import java.util.WeakHashMap

/**
 * Makes the view components of a user's meetings by their ids (111: the lobby); one factory per
 * user context, each component made once.
 */
class ComponentFactory private constructor() {
    data class Component(val id: Int)

    private val components = HashMap<Int, Component>()

    fun createComponent(id: Int): Component = components.getOrPut(id) { Component(id) }

    companion object {
        private val factories = WeakHashMap<UserComponentContext?, ComponentFactory>()

        @JvmStatic
        @Synchronized
        fun getComponent(context: UserComponentContext?): ComponentFactory = factories.getOrPut(context) { ComponentFactory() }
    }
}
