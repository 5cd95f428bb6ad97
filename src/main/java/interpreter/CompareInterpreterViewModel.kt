package interpreter

/**
 * The interpretation channels that a meeting offers to compare.
 */
class CompareInterpreterViewModel
