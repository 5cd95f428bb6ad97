/*
 * Takes an error code with extra text and returns a Boolean.
 */
package app.chat

interface ErrorHandler {
    fun handleError(errorCode: Int, extra: String): Boolean
}
