package com.ss.android.vc.meeting.module.reaction.view.reaction

/**
 * Where a reaction shows: the user's own by the bottom bar, the others' on the video.
 */
enum class ReactionPosition { SELF, REMOTE }
