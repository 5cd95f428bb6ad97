package com.ss.android.vc.meeting.module.bottombar.function

/**
 * One function of the bottom bar and the more panel: what it is, its name and icon (tinted when a
 * colour is given), and whether a divider follows it.
 */
class FunctionItem(
    val funcType: FunctionType,
    val funcNameString: String,
    val funcIconRes: Int,
    val funcIconColor: Int? = null,
    val showDivider: Boolean = false
) {
    enum class FunctionType {
        Participants, Share, Record, Live, Vote, MyAI, Subtitle, Interpretation, Chat, SummaryCombined, Countdown,
        BreakRoomManage, CompanyInfo, Labs, CallMe
    }
}
