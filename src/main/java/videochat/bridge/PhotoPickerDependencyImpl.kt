/*
 * Gives the video chat side a fixed picker request code and result key. It reports whether the
 * current activity is a PhotoPickerActivity.
 */
package videochat.bridge

import com.ss.android.lark.widget.photopicker.PhotoPickerActivity
import javax.inject.Inject
import javax.inject.Singleton
import activitystack.ActivityHolder
import dependency.PhotoPickerDependency

@Singleton
class PhotoPickerDependencyImpl @Inject constructor() : PhotoPickerDependency {
    override fun getRequestCode(): Int = 233

    override fun getResultKey(): String = "SELECTED_PHOTOS"

    /**
     * Returns false when ActivityHolder has no current activity.
     */
    override fun isPhotoPickerShowing(): Boolean =
        ActivityHolder.current()?.let { it is PhotoPickerActivity } ?: false
}
