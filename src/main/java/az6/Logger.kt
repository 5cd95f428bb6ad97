package az6

/**
 * The tag of a log of the meeting's follow (shared document) models.
 */
class Logger(val tag: String)
