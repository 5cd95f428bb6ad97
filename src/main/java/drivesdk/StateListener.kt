package drivesdk

/** Hears the state of each drive SDK task. */
fun interface StateListener {
    fun onTaskStateChanged(taskId: String, state: Int)
}
