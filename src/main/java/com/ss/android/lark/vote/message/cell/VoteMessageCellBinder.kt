package com.ss.android.lark.vote.message.cell

/**
 * Binds vote messages to their cell.
 */
class VoteMessageCellBinder
