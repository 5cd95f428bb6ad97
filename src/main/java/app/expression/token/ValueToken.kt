/*
 * Token carrying a value of any type V with its source text.
 */
package app.expression.token

class ValueToken<V>(val value: V, originValue: String?, index: Int) : Token2(originValue, index)
