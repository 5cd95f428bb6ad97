package com.ss.android.vc.entity

/**
 * The calendar event that a meeting belongs to.
 */
class CalendarInfo
