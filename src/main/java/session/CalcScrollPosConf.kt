package session

/**
 * The user whose online state changed.
 */
class CalcScrollPosConf(val userId: String)
