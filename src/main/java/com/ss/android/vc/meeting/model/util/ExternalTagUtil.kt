package com.ss.android.vc.meeting.model.util

/**
 * The meeting's external tag.
 */
object ExternalTagUtil
