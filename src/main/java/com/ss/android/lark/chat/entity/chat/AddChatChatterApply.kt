package com.ss.android.lark.chat.entity.chat

/**
 * An application to join a group: how the applicant came, and where it stands.
 */
class AddChatChatterApply(val chatId: String, val applicantId: String, val reason: String?) {
    enum class Ways { VIA_LINK, VIA_QR_CODE, VIA_SEARCH, VIA_INVITATION, VIA_SHARE }

    enum class Status { PENDING, APPROVED, REFUSED }
}
