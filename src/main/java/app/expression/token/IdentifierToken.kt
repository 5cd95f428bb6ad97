/*
 * Token holding an identifier name alongside its source text and position.
 */
package app.expression.token

class IdentifierToken(val identifier: String, originValue: String?, index: Int) : Token2(originValue, index)
