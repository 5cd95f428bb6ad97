/*
 * Token whose priority comes from the Operator it wraps.
 */
package app.expression.token

import operators.Operator

class OperatorToken(val operator: Operator, originValue: String?, index: Int) : Token2(originValue, index) {
    override fun getPriority() = operator.getPriority()
}
