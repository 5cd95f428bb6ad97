/*
 * Receives tokens to apply and a countdown value in seconds.
 */
package app.comment

interface CountdownListener {
    fun applyTokens(tokens: List<String>)
    fun showCountdown(seconds: Int)
}
