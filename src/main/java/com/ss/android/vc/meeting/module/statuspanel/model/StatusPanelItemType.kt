package com.ss.android.vc.meeting.module.statuspanel.model

/**
 * The items of the status panel.
 */
enum class StatusPanelItemType { Interpretation, Minutes, Recording, Living, Lock }
