package com.ss.android.vc.meeting.module.reaction

/**
 * Sends and shows the reactions of a meeting.
 */
interface ReactionController
