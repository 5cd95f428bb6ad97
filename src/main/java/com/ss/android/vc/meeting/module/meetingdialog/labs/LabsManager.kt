package com.ss.android.vc.meeting.module.meetingdialog.labs

import meeting.events.VideoChatComponent
import ownership.OwnerChecker
import java.util.concurrent.ConcurrentHashMap

/**
 * The video labs (effects, backgrounds) of the meeting that the RTC engine was made for.
 */
class LabsManager private constructor() {
    @Volatile
    var meeting: VideoChatComponent? = null
        private set

    /** Whether the meeting's owner lets this participant use an avatar. */
    @Volatile
    var ownerChecker: OwnerChecker? = null

    /** The effect that each labs panel's choice is kept as, by the panel's key. */
    val selectedEffects = ConcurrentHashMap<String, String>()

    /** The beauty level that the user picked in the labs. */
    @Volatile
    var advancedBeauty: String? = null

    /** The background that the user picked in the labs: none, blur or a virtual one by its key. */
    class Background {
        var key: String? = null
        var isBlur = false
    }

    fun bindMeeting(meeting: VideoChatComponent?) {
        this.meeting = meeting
    }

    companion object {
        private val INSTANCE = LabsManager()

        @JvmStatic
        fun getInstance(): LabsManager = INSTANCE

        fun getAdvancedBeauty(): String? = INSTANCE.advancedBeauty

        val currentBackground = Background()
    }
}
