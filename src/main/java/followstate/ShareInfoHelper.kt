package followstate

import com.ss.android.vc.entity.follow.FollowInfo

/**
 * Compares shared documents.
 */
object ShareInfoHelper {
    /** The same share: the same sharer and the same document. */
    @JvmStatic
    fun isSameShare(first: FollowInfo?, second: FollowInfo?): Boolean {
        if (first == null || second == null) return first === second
        return first.userId == second.userId && first.deviceId == second.deviceId && first.url == second.url
    }
}
