package com.ss.android.vc.net.service

import androidx.lifecycle.Lifecycle
import com.ss.android.vc.entity.ParticipantType

/**
 * Looks up users' names and avatars for meetings.
 */
interface IUserInfoService {
    fun getUserInfoById(lifecycle: Lifecycle?, userId: String?, userType: ParticipantType?, listener: GetUserInfoListener)
}
