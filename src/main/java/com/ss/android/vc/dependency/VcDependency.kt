package com.ss.android.vc.dependency

import android.content.Context

/**
 * What the video chat module holds of its host app: the app's context and the host's
 * dependencies, handed over once at the app's start.
 */
object VcDependency {
    private lateinit var context: Context
    private lateinit var dependency: vcapi.VcDependency

    @JvmStatic
    fun init(context: Context, dependency: vcapi.VcDependency) {
        this.context = context.applicationContext
        this.dependency = dependency
    }

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun getAppContext(): Context = context

    /** The signed-in user's id, as the meeting in progress knows it; null without a meeting. */
    @JvmStatic
    fun getCurrentUserId(): String? = meetingstate.MeetingStateStore.currentState?.videoChatComponent?.getUserId()

    @JvmStatic
    fun getDependency(): vcapi.VcDependency = dependency
}
