package functions

/** A function that an expression calls. */
interface ExpressionFunction
