package com.ss.android.lark.chat.entity.message

/**
 * Why a message is held for the admin's security review.
 */
data class MessageSecurityESCReviewExtra(val reason: String?)
