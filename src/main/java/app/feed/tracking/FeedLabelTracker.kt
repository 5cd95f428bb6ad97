/*
 * Sends feed label and message-display tracking events through Statistics, each as an event name
 * plus a JSON body made by merging EventParams with plus. Some methods merge fixed params held in
 * the object's fields; others take click, target and extra params from the caller and hand them to
 * the private report or report4 helpers, which merge them in argument order before the JSON
 * conversion. The fields are set once at initialisation, so calls need no order.
 */
package app.feed.tracking

import com.ss.android.lark.statistics.Statistics
import eventparams.EventParams
import feedparams.FeedCommonParams
import feedparams.FeedEventParams
import feedparams.LabelParamsProvider

object FeedLabelTracker {

    /**
     * Built once when the object initialises and reused by the tab-detail and label-manage
     * reports.
     */
    private val msgDisplayRule: EventParams = FeedEventParams.click.of("msg_display_rule")
    private val feedLabelMsgDisplayRule: EventParams = FeedCommonParams.target
        .of("feed_label_msg_display_rule_view")
    private val feedMsgDisplayRule: EventParams = FeedCommonParams.target
        .of("feed_msg_display_rule_view")

    fun reportTabDetailClick() {
        Statistics.sendEvent(
            "feed_tab_press_detail_click",
            msgDisplayRule.plus(feedMsgDisplayRule).toJson()
        )
    }

    fun reportEditLabelClick(click: EventParams) {
        Statistics.sendEvent("feed_edit_label_click", click.toJson())
    }

    fun reportEditLabelView(params: EventParams) {
        Statistics.sendEvent("feed_edit_label_view", params.toJson())
    }

    fun reportAllMuteConfirm(mute: Boolean) {
        // The flag only picks the event name; both cases send the same confirm and none params.
        val eventName = if (mute) "feed_all_mute_confirm_click" else "feed_all_unmute_confirm_click"
        val param = FeedEventParams.confirm.plus(FeedCommonParams.none)
        Statistics.sendEvent(eventName, param.toJson())
    }

    /**
     * Merges the display-rule click, the label-view target and the given label id, in that order.
     */
    fun reportLabelManageClick(id: String) {
        val labelIdParam = LabelParamsProvider.labelId.of(id)
        Statistics.sendEvent(
            "feed_label_manage_mobile_click",
            msgDisplayRule.plus(feedLabelMsgDisplayRule).plus(labelIdParam).toJson()
        )
    }

    /**
     * target defaults to FeedCommonParams.none, so callers without a target still send a two-part
     * body.
     */
    fun reportCleanBadgeConfirm(click: EventParams, target: EventParams = FeedCommonParams.none) {
        report("feed_clean_badge_confirm_click", click, target)
    }

    fun reportLabelMobileClick(click: EventParams, target: EventParams) {
        report("feed_label_mobile_click", click, target)
    }

    fun reportMobileLabelSetting(click: EventParams, target: EventParams) {
        report("feed_mobile_label_setting_click", click, target)
    }

    private fun report(event: String, click: EventParams, target: EventParams) {
        Statistics.sendEvent(event, click.plus(target).toJson())
    }

    fun reportAddChatClick(click: EventParams, target: EventParams, params: EventParams) {
        report4("feed_label_add_chat_click_click", click, target, params)
    }

    fun reportCreateLabelClick(click: EventParams, target: EventParams, params: EventParams) {
        report4("feed_create_label_click", click, target, params)
    }

    fun reportEditLabelTargetClick(click: EventParams, target: EventParams, params: EventParams) {
        report4("feed_edit_label_click", click, target, params)
    }

    /**
     * Shares its event name with reportLabelManageClick but takes all three params from the
     * caller.
     */
    fun reportManageLabelClick(click: EventParams, target: EventParams, params: EventParams) {
        report4("feed_label_manage_mobile_click", click, target, params)
    }

    fun reportMobileLabelSettingWithParams(click: EventParams, target: EventParams, params: EventParams) {
        report4("feed_mobile_label_setting_click", click, target, params)
    }

    /**
     * Three-part variant of report that merges click, then target, then params before the JSON
     * conversion.
     */
    private fun report4(event: String, click: EventParams, target: EventParams, params: EventParams) {
        Statistics.sendEvent(event, click.plus(target).plus(params).toJson())
    }
}
