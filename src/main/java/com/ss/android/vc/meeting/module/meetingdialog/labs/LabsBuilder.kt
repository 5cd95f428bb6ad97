package com.ss.android.vc.meeting.module.meetingdialog.labs

/**
 * What a labs panel is built for: the effect panel its effects apply to, and the key that its
 * choice is kept under.
 */
class LabsBuilder(val panel: String, val selectionKey: String)
