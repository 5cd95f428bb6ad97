package com.ss.android.vc.entity

/**
 * The actions of the meeting AI.
 */
enum class ActionType { SUMMARIZE_MEETING, SUMMARIZE_PARTICIPANT }
