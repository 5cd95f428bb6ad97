package com.ss.android.lark.ding.entity

/** The urgent-notice state of a message. */
class DingStatus
