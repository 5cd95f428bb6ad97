package meetingstate

/**
 * What this device shows of a meeting, and its audio state: the page of the grid shown, whether the
 * first frame rendered and the captions are on.
 */
interface SettingsHolder : CallMeStateHolder {
    fun isRenderReady(): Boolean

    fun getPageState(): Boolean?

    fun getPageIndex(): Int

    fun getCaptionState(): Boolean?
}
