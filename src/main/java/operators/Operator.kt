package operators

/**
 * The operators of an expression; one of higher priority binds first.
 */
enum class Operator(private val priority: Int) {
    PLUS(1), MINUS(1), MULTIPLY(2), DIVIDE(2);

    fun getPriority() = priority
}
