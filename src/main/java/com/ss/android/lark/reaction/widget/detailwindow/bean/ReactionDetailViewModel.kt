package com.ss.android.lark.reaction.widget.detailwindow.bean

/**
 * One reaction of a reaction detail window: its key and who reacted with it.
 */
class ReactionDetailViewModel(val reactionKey: String, val userIds: List<String>)
