package hiltcomponent

/** A screen that hands out the component that injects it. */
interface HiltEntryPoint {
    fun getComponent(): Any
}
