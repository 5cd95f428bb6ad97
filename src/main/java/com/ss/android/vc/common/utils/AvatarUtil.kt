package com.ss.android.vc.common.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider

/**
 * A participant's avatar: this build has no avatar images, so it shows a plain placeholder at the
 * asked size, grey for a user and blue for a room or phone.
 */
object AvatarUtil {
    @JvmStatic
    fun loadAvatar(meetingService: MeetingStateProvider?, avatarKey: String?, userId: String?, userType: ParticipantType?,
                   imageView: ImageView, width: Int, height: Int) {
        val color = if (userType == null || userType == ParticipantType.LARK_USER) Color.GRAY else Color.rgb(0x33, 0x70, 0xFF)
        imageView.setImageDrawable(ColorDrawable(color).apply { setBounds(0, 0, width, height) })
    }
}
