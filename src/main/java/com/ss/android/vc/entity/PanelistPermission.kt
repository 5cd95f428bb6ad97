package com.ss.android.vc.entity

/**
 * What a webinar's attendees may do: send chat messages and reactions; and how the send button of
 * the chat shows.
 */
class PanelistPermission {
    enum class MessageButtonStatus { ENABLED, DISABLED, HIDDEN }

    var allowSendMessage: Boolean? = true

    var allowSendReaction: Boolean? = true
}
