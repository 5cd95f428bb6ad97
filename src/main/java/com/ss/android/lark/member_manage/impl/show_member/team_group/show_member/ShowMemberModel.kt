/*
 * Declares the data side of a screen that lists the members of a team chat. It covers a first
 * paged load of members, further loads for as long as hasMore reports more, looking up a single
 * chatter, keyword search, and chatter listeners. Results come back asynchronously through
 * callbacks, except getCurrentChat and hasMore, which return their answers directly.
 */
package com.ss.android.lark.member_manage.impl.show_member.team_group.show_member

import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.callback.PagedResult
import com.larksuite.framework.mvp.IModel
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.service.impl.ChatterListener
import com.ss.android.lark.member_manage.impl.bean.MemberSelectResult

interface ShowMemberModel : IModel{

    /**
     * 加载指定team下的群成员
     * */
    fun loadChatMembers(callback: PagedResult<MemberSelectResult>)

    /**
     * 获取当前的Chat对象
     * */
    fun getCurrentChat():Chat

    /**
     * 还是否还有更多的数据
     * */
    fun hasMore(): Boolean

    /**
     * 加载更多数据
     * */
    fun loadMoreMembers(callback: IGetDataCallback<MemberSelectResult>)

    /**
     * Looks up one chatter by id and returns it through the callback rather than as a return
     * value.
     */
    fun getChatter(chatterId: String, callback: IGetDataCallback<Chatter>)

    /**
     * 搜索用户
     * */
    fun search(key: String, callback: IGetDataCallback<SearchResult>)

    /**
     * 注册 Chatter 监听器
     * */
    fun registerListener(listener: ChatterListener)
    /**
     * Counterpart to registerListener; takes a listener of the same type.
     */
    fun unregisterListener(listener: ChatterListener)

    /**
     * 设置是否显示Chatter的部门信息
     * */
    fun setShowDepartment(showDepartment:Boolean)
}
