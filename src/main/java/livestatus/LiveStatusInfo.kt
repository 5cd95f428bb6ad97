package livestatus

/**
 * The meeting's live stream as the server last told it: whether it runs.
 */
class LiveStatusInfo(val isLiving: Boolean)
