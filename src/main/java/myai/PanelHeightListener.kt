/*
 * Callbacks for sizing a panel: content and CTA tip heights, tip visibility, and layout updates
 * applied immediately or not.
 */
package myai

interface PanelHeightListener {
    fun setCtaShown(showCtaTip: Boolean)

    fun setTipVisible(visible: Boolean)

    fun setContentHeight(contentHeight: Int, showCtaTip: Boolean)

    fun setCtaTipHeight(ctaTipHeight: Int)

    fun updateLayout(adjustImmediately: Boolean, showCtaTip: Boolean)

    fun adjustLayout(adjustImmediately: Boolean, showCtaTip: Boolean)
}
