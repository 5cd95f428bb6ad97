package appcomponentfactory

import appcomponent.AppComponent

/**
 * Makes an app component the first time it is asked for.
 */
fun interface AppComponentFactory {
    fun create(): AppComponent
}
