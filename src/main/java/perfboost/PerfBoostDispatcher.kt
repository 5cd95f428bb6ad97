package perfboost

/**
 * Dispatches the boosts of the app's performance.
 */
class PerfBoostDispatcher
