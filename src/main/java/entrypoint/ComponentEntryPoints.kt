package entrypoint

import locator.ServiceScope

/** Gives an entry point of a user's component (scope). */
object ComponentEntryPoints {
    @JvmStatic
    fun <T : Any> get(component: ServiceScope, entryPoint: Class<T>): T = component.get(entryPoint)
}
