package appcomponent

/**
 * A component of the app, kept by its class name.
 */
interface AppComponent
