/*
 * Base token keeping its source text and word position, with a default priority of 10.
 */
package app.expression.token

open class Token2(val aOriginValue: String? = null, val wordIndex: Int = 0) {
    open fun getPriority() = 10
}
