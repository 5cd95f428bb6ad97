package com.ss.android.lark.calendar.impl.features.meetingroom.base.extension

import java.util.TimeZone

/** The zone with this id; an unknown id gives GMT, as TimeZone.getTimeZone does. */
fun String.toTimeZone(): TimeZone = TimeZone.getTimeZone(this)
