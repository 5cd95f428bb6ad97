package com.ss.android.lark.calendar.impl.rustadapter.doentity

/** A person invited to an event, with the time zone they live in (null or empty when unknown). */
data class UserAttendeeBaseInfo(val chatterId: String, val displayName: String, val timeZoneId: String?)
