package com.ss.vc.core.inmeeting.framework

import com.ss.android.lark.featuregating.FeatureGating
import meeting.events.MeetingSession

/**
 * Rules about the meeting in progress.
 */
class MeetingUtil {
    companion object {
        /** Whether a meeting may not use the engine's own recorder: a feature gate while in a meeting. */
        fun isCustomRecordForbidden(session: MeetingSession?): Boolean =
            session != null && FeatureGating.getInstance().isEnable("vc.audio.custom_record_forbidden")
    }
}
