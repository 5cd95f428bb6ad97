package modelkeys

import symbol.Symbol

/**
 * Makes the key of an in-meeting model of type T: the symbol its model container keeps it under.
 */
object ModelKeyFactory {
    @JvmStatic
    fun <T> create(name: String): Symbol = Symbol(name)
}
