package com.ss.android.vc.meeting.module.myai.mvp

/**
 * The meeting AI module as other modules reach it.
 */
interface IMyAIControl {
    fun openMyAIPage(input: String)
}
