package com.ss.android.lark.money.redpacket.dto

/**
 * A red packet as a chat shows it: who sent it, its greeting, its count and total, and how many are
 * left.
 */
class RedPacketInfo(val id: String, val senderId: String, val subject: String, val totalNumber: Int, val totalAmount: Long, val remainNumber: Int)

/** What grabbing a red packet gave: the amount grabbed, 0 when none was left. */
class RedPacketGrabResponse(val redPacketId: String, val amount: Long)

/** A red packet's detail: its info and who grabbed how much. */
class RedPacketDetail(val info: RedPacketInfo, val grabbed: Map<String, Long>)

/** A red packet's info together with its detail, as one page asks them. */
class RedPacketDataWrapper(val info: RedPacketInfo, val detail: RedPacketDetail?)

/** A page of the red packets that a user sent or received, and whether more follow. */
class RedPacketHistoryResponse(val redPackets: List<RedPacketInfo>, val hasMore: Boolean)
