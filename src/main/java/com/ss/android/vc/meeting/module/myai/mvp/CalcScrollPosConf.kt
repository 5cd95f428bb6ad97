package com.ss.android.vc.meeting.module.myai.mvp

import com.ss.android.vc.entity.MyAIQuickActionConfig

/**
 * The key that the meeting AI's quick action events name an action by.
 */
object CalcScrollPosConf {
    @JvmStatic
    fun getActionKey(config: MyAIQuickActionConfig) = config.type.name.lowercase()
}
