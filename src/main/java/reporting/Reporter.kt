package reporting

/** Takes the docs' function logs to where they are reported. */
interface Reporter {
    fun report(level: String, funcName: String, activityName: String, tag: String)
}
