/*
 * Stand-in for the native client core's protobuf messages of the meeting tab (not served by any
 * registry): one meeting as the server keeps it for the tab (its detail, who signed in, how many
 * votes it held, its records), the request for it by meeting id, and a page of a user's meetings.
 */
package com.ss.android.lark.pb.videochat

class VCTabMeeting(
    @JvmField val meeting_id: String,
    @JvmField val meeting_number: String,
    @JvmField val topic: String,
    @JvmField val host_id: String,
    /** 1 while the meeting goes on, 2 once it has ended. */
    @JvmField val status: Int,
    @JvmField val start_time: Long,
    /** The names of the participants, by user id. */
    @JvmField val participants: Map<String, String>,
    @JvmField val signed_in_ids: List<String>,
    @JvmField val vote_count: Int,
    @JvmField val record_urls: List<String>,
)

class GetVCTabMeetingRequest(@JvmField val meeting_id: String)

/** A page of the user's meetings for the tab: those not started yet ([upcoming]) or the others, after the one of [after_id] (empty for the first page). */
class GetVCTabMeetingsRequest(@JvmField val upcoming: Boolean, @JvmField val after_id: String, @JvmField val count: Int)

class GetVCTabMeetingsResponse(@JvmField val meetings: List<VCTabMeeting>, @JvmField val has_more: Boolean)
