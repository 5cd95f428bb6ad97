/*
 * Token with no extra data, using the inherited default priority of 10.
 */
package app.expression.token

class BareToken(originValue: String?, index: Int) : Token2(originValue, index)
