package com.ss.android.vc.meeting.module.reaction.view

/**
 * The reaction view.
 */
interface ReactionView {
interface ReactionViewListener
}
