/*
 * Token wrapping an ExpressionFunction, with a fixed priority of 1000 against the base default of
 * 10.
 */
package app.expression.token

import functions.ExpressionFunction

class FunctionToken(val func: ExpressionFunction, originValue: String?, index: Int) : Token2(originValue, index) {
    override fun getPriority(): Int {
        return 1000
    }
}
