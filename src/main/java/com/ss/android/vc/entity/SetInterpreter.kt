package com.ss.android.vc.entity

/**
 * An interpreter set for the meeting.
 */
class SetInterpreter
