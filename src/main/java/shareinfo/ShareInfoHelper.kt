package shareinfo

import com.ss.android.vc.entity.follow.FollowInfo

/**
 * Reads the share state of the meeting for the shared screen.
 */
object ShareInfoHelper {
    /** Whether a document is followed. */
    @JvmStatic
    fun convertFollowInfo(followInfo: FollowInfo?): Boolean = followInfo != null
}
