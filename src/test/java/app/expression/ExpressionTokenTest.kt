/*
 * Checks the relative priority of expression tokens. Sorting by getPriority in descending order
 * must give the function first, then the word, then multiply ahead of plus. The input order
 * differs from the expected order, so the sort does all the work.
 */
package app.expression

import app.expression.token.FunctionToken
import app.expression.token.OperatorToken
import app.expression.token.WordToken
import functions.ExpressionFunction
import operators.Operator
import org.junit.Assert.assertEquals
import org.junit.Test

class ExpressionTokenTest {
    @Test
    fun functionsBindBeforeOperatorsAndOperatorsByTheirOwnPriority() {
        val tokens = listOf(
            WordToken("x", 0),
            OperatorToken(Operator.PLUS, "+", 1),
            OperatorToken(Operator.MULTIPLY, "*", 2),
            FunctionToken(object : ExpressionFunction {}, "max", 3),
        )
        // Across the four token kinds, the word token must rank above both operators and below the
        // function.
        assertEquals(listOf("max", "x", "*", "+"), tokens.sortedByDescending { it.getPriority() }.map { it.aOriginValue })
    }
}
