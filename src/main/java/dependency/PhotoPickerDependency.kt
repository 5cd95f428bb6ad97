package dependency

/**
 * The host app's photo picker, for the video chat module: the request code and result key it
 * answers with, and whether it is on the screen now.
 */
interface PhotoPickerDependency {
    fun getRequestCode(): Int

    fun getResultKey(): String

    fun isPhotoPickerShowing(): Boolean
}
