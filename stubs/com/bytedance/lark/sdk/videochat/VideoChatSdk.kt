// Stands in for the video chat part of the native client core and its server (outside code, not
// rebuilt). It keeps in memory, per meeting, whom the meeting invited (users and phone numbers,
// each once) and the host's settings of what attendees may do, and answers the app's requests from
// them: an invite without a number or user fails, a setting request for an unknown action fails.
package com.bytedance.lark.sdk.videochat

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object VideoChatSdk {
    /** One invitee: a user id, or a phone number with the name to show. */
    class Invitee(val userId: String?, val phoneNumber: String?, val name: String?)

    class SdkException(val code: Int, message: String) : RuntimeException(message)

    private val invitees = ConcurrentHashMap<String, MutableList<Invitee>>()
    private val settings = ConcurrentHashMap<String, MutableMap<String, Boolean>>()

    /** Invites the given users or numbers to the meeting; returns those newly invited. */
    @JvmStatic
    fun invite(meetingId: String?, people: List<Invitee>): List<Invitee> {
        if (meetingId.isNullOrEmpty()) throw SdkException(400, "no meeting")
        if (people.isEmpty() || people.any { it.userId.isNullOrEmpty() && it.phoneNumber.isNullOrEmpty() }) {
            throw SdkException(400, "no invitee")
        }
        val list = invitees.getOrPut(meetingId) { CopyOnWriteArrayList() }
        return people.filter { p -> list.none { it.userId == p.userId && it.phoneNumber == p.phoneNumber } }.also { list.addAll(it) }
    }

    @JvmStatic
    fun getInvitees(meetingId: String): List<Invitee> = invitees[meetingId]?.toList() ?: emptyList()

    /** The host sets what the meeting's attendees may do; returns the settings as they now stand. */
    @JvmStatic
    fun manage(meetingId: String?, action: String, values: Map<String, Boolean>): Map<String, Boolean> {
        if (meetingId.isNullOrEmpty()) throw SdkException(400, "no meeting")
        if (action != "ATTENDEE_PERMISSION_CHANGE") throw SdkException(404, "unknown action $action")
        return settings.getOrPut(meetingId) { ConcurrentHashMap() }.apply { putAll(values) }.toMap()
    }

    @JvmStatic
    fun getSettings(meetingId: String): Map<String, Boolean> = settings[meetingId]?.toMap() ?: emptyMap()
}
