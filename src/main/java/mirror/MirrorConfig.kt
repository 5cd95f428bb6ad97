package mirror

import storage.KvStore

/**
 * Whether the user's own video is shown mirrored, the user's choice kept in the app's store
 * (mirrored unless turned off): 1 mirrored, 0 not.
 */
object MirrorConfig {
    fun getMirrorMode(): Int = if (KvStore.getGlobal().getBoolean("vc_self_video_mirror", true)) 1 else 0
}
