package com.ss.android.lark.vote.message.cell

/**
 * The message cell of vote messages.
 */
class VoteMessageCell
