package drivesdk

/** Hears the status of the downloads of one file and download key; [path] is where it goes. */
fun interface DownloadListener {
    fun onStatusChanged(fileToken: String, downloadKey: String, status: Int, path: String)

    /** The states of a drive SDK task, which its listeners hear. */
    companion object {
        const val QUEUED = 0
        const val RUNNING = 1
        const val SUCCESS = 2
        const val FAILED = 3
        const val CANCELED = 4
    }
}
