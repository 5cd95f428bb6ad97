package breakout

/**
 * The breakout-room state of a meeting.
 */
interface BreakoutState
