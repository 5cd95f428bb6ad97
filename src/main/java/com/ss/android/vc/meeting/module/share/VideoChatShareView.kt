/*
 * Defines the view contract of the share flow, along with a nested delegate that the view calls
 * back into. The view side covers loading state, list refresh, showing found and selected items,
 * and reacting to input, keyboard and orientation changes. The delegate's selection and count
 * members mirror those of ShareModelInterface, so a presenter can forward them to the model.
 */
package com.ss.android.vc.meeting.module.share

import com.larksuite.framework.mvp.IView

interface VideoChatShareView : IView<VideoChatShareView.VideoChatShareViewDelegate> {
    fun showLoading()
    fun dismissLoading()
    fun refreshList()
    fun onPanelClosed()
    fun onKeyChanged(key: String?)
    fun showItems(data: List<VideoChatShareItem?>?)

    fun showSelectedItems(feed: ArrayList<VideoChatShareItem?>?)
    fun invalidate()
    /**
     * The keyboard height comes together with the visibility flag so the layout can adjust in one
     * call.
     */
    fun onKeyboardVisibilityChanged(keyboardShown: Boolean, keyboardheight: Int)
    fun onOrientationChanged(isLandscape: Boolean)

    interface VideoChatShareViewDelegate : IView.IViewDelegate {
        /**
         * 获取selectItem的List
         * @return
         */
        val selectedItems: ArrayList<VideoChatShareItem>?

        /**
         * 当搜索框文字改变回调
         * @param content
         */
        fun onInputChanged(content: String?)

        /**
         * 更新显示模式
         * @param mode
         */
        fun setDisplayMode(mode: VideoChatShareModel.DisplayMode)

        // Reports the full new selection list rather than a single change.
        fun onSelectedItemsChanged(selectItems: ArrayList<VideoChatShareItem>)

        fun hasSelectedItems(): Boolean

        fun getMeetingId(): String?

        fun updateSelectCount(count: Int)

        fun getSelectedItemCount(): Int

        fun getSelectedRoomCount(): Int

        fun updateGroupCount(count: Int)
    }
}
