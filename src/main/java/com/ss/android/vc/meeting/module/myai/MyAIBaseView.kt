package com.ss.android.vc.meeting.module.myai

/**
 * What the meeting AI's views share.
 */
interface MyAIBaseView
