/*
 * Declares the display side of the same member screen, together with the delegate the view calls
 * back into. The view shows loading, empty, error and member results, search hits for a key,
 * selection state and department text, and can remove entries or close itself. The delegate
 * receives chatter clicks and load-more requests, and reports whether more can be loaded and
 * whether select mode is on.
 */
package com.ss.android.lark.member_manage.impl.show_member.team_group.show_member

import com.larksuite.framework.mvp.IView
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.member_manage.impl.bean.MemberItem
import com.ss.android.lark.member_manage.impl.bean.MemberSelectResult

interface ShowMemberView : IView<ShowMemberView.ShowMemberViewDelegate>{
    fun showLoading()

    fun hideLoading()

    fun showEmptyView()

    fun showError(errMsg:String)

    fun showResult(result:MemberSelectResult)

    fun finishView()

    fun showChatter(chatter: Chatter, chatId: String, chatName: String)

    fun showSearchItems(key:String, items:List<MemberItem>)

    interface ShowMemberViewDelegate : IView.IViewDelegate{
        /**
         * 点击了成员或群的回调方法
         * */
        fun onChatterClick(chatterId:String)

        /**
         * 加载更多回调
         * */
        fun onLoadMore()

        /**
         * 是否可以加载更多
         * */
        fun canLoadMore(): Boolean

        /**
         * 是否是选择模式
         * */
        fun isSelectMode(): Boolean
    }

    fun updateItemSelected(itemId: String, isSelected: Boolean)

    fun removeItems(itemIds: List<String>)

    fun showSelectResult(selectBeansResult: MemberSelectResult)

    fun setSelectable(isSelectable: Boolean)

    fun showChatterDepartment(chatterId: String, department: String)

    /**
     * Removes one chatter by id, while removeItems takes a list of item ids.
     */
    fun removeChatter(chatterId:String)
}
