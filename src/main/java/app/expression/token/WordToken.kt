/*
 * Token with no extra data beyond its source text and position.
 */
package app.expression.token

class WordToken(originValue: String?, index: Int) : Token2(originValue, index)
