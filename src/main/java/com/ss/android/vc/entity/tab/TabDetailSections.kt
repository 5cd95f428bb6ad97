package com.ss.android.vc.entity.tab

/** Who signed in to the meeting, by name. */
class VCTabSignInInfo(val names: List<String>)

/** How many votes the meeting held. */
class VCVoteStaticsInfo(val voteCount: Int)

/** The links of the meeting's records. */
class VCTabRecordInfo(val urls: List<String>)

/** The parts of a detail page that a row of the tab's list links to. */
class TabDetailData

/** How to join a meeting that goes on. */
class VCMeetingJoinInfoEntity

/** One earlier meeting of the same series. */
class HistoryInfo

/** The documents shared in the meeting. */
class VCTabFollowInfo

/** One document shared in the meeting. */
class FollowAbbrInfo

/** The chat messages that recorded the meeting. */
class IMRecordInfoV2
