package actioncallback

/** What a mail change action answers once it is ready: go on, or drop the change. */
interface ControlEventHolder {
    fun onProceed()

    fun onCancel()
}
