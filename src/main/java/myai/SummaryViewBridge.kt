/*
 * The meeting control surface for the summary view, plus listener binding; SummaryPresenter
 * implements it.
 */
package myai

interface SummaryViewBridge : SummaryRootViewControl.SummaryMeetingControl {
    fun bindControl()
}
