/*
 * Mutable per-breakout-room subtitle state, whose defaults mean off, history closed and unknown
 * status; lastSegId starts at Long.MIN_VALUE, below every other Long.
 */
package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.subtitle.GetSubtitleSettingEntity

data class SubtitleRoomState(
    /**
     * 此字幕状态所在的breakoutRoomId
     */
    var breakoutRoomId: String? = "",
    /**
     * 开启关闭状态
     */
    var isSubtitleOn: Boolean = false,
    /**
     * 历史字幕面板状态
     */
    var isHistoryOpen: Boolean = false,
    /**
     * 字幕开关状态
     */
    var status: InMeetingData.SubtitleStatusData.Status = InMeetingData.SubtitleStatusData.Status.STATUS_UNKNOWN,
    var isReuseAsrTask: Boolean? = null,
    /**
     * 最后一条字幕的seq
     */
    var lastSegId: Long = Long.MIN_VALUE,
    var subtitleSettingEntity: GetSubtitleSettingEntity? = null,
    var lastGlobalSpokenLanguage: String? = null
)
