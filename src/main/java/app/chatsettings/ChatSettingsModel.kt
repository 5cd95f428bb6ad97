/*
 * Declares the data side of a chat settings screen: the chat's id, name, post type and owner
 * status, plus a list of whitelisted ids. Whitelist entries and permission results come back
 * through the callbacks instead of as return values.
 */
package app.chatsettings

import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.mvp.IModel
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chatsetting.dto.SelectChatterDTO

interface ChatSettingsModel : IModel {
    val postType: Chat.PostType?

    val chatId: String?

    val chatName: String?

    fun getChatter(chatterId: String?): Chatter

    val whiteListIds: ArrayList<String>

    /**
     * Adds the selected chatters and hands the resulting CommentInterceptor list to the callback;
     * the selection, its elements and the callback are all nullable.
     */
    fun addChatters(
        selectChatters: List<SelectChatterDTO?>?,
        callback: IGetDataCallback<List<CommentInterceptor>>?,
    )

    fun fetchWhiteList(callback: IGetDataCallback<List<CommentInterceptor>>?)

    /**
     * The callback's list type is nullable here, unlike in fetchWhiteList.
     */
    fun fetchWhiteListByType(
        type: Chat.PostType?,
        callback: IGetDataCallback<List<CommentInterceptor>?>?,
    )

    fun fetchPermission(callback: IGetDataCallback<Boolean?>?)

    val isOwner: Boolean
}
