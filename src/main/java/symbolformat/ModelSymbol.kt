package symbolformat

import symbol.Symbol

/**
 * How a model's symbol reads in messages.
 */
object ModelSymbol {
    @JvmStatic
    fun describe(symbol: Symbol): String = "[${symbol.name}]"
}
