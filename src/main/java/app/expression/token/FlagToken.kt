/*
 * Token carrying a mutable boolean flag that starts out false.
 */
package app.expression.token

class FlagToken(originValue: String?, index: Int) : Token2(originValue, index) {
    var flag = false
}
