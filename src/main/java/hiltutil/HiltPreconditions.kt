/*
 * Throws IllegalStateException with the message when the state is false, through Kotlin's check.
 */
package hiltutil

object HiltPreconditions {
    @JvmStatic
    fun checkState(state: Boolean, message: String) = check(state) { message }
}
