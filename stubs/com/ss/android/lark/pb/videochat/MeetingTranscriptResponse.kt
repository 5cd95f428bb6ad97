package com.ss.android.lark.pb.videochat

/**
 * Stands in for the native client core's protobuf message videochat.MeetingTranscriptResponse:
 * whether the meeting's talk is being transcribed.
 */
class MeetingTranscriptResponse(@JvmField val isTranscribing: Boolean)
