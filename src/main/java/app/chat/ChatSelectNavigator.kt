/*
 * Declares entry points for choosing, adding, removing and listing chat members, setting admins,
 * sharing a chat and joining a group. Screens are launched from an Activity, a Fragment or a
 * DesktopCompatFragment, and several launchers take a requestCode. parseSelectedChatters reads
 * SelectChatterDTO items back out of an Intent.
 */
package app.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chatsetting.dto.SelectChatterDTO
import com.ss.android.lark.desktopmode.app.DesktopCompatFragment
import joingroup.JoinGroupCallback

/**
 * 成员选择导航服务接口
 */
interface ChatSelectNavigator {

    /**
     * Unlike the other launchers, this one starts from a DesktopCompatFragment rather than an
     * Activity or plain Fragment.
     */
    fun openMemberSelect(
        sourceFragment: DesktopCompatFragment<*>,
        chatId: String,
        selectedIds: ArrayList<String>,
        requestCode: Int
    )

    fun openMemberList(
        activity: Activity,
        chatId: String,
        isThread: Boolean,
        isRemove: Boolean
    )

    fun openAddMember(
        activity: Activity,
        chatId: String,
        requestCode: Int,
        isThread: Boolean
    )

    fun openSelectMembers(
        activity: Activity,
        chatId: String,
        selectedIds: ArrayList<String>,
        selectedCountLimit: Int,
        enableSelectOwnerOrAdmin: Boolean,
        requestCode: Int
    )

    /**
     * Returns a Fragment built from the given Bundle, or null, so callers must handle null before
     * adding it.
     */
    fun createFragment(args: Bundle): Fragment?

    fun openAdminSetting(
        activity: Activity,
        chatId: String,
        chatAdminCount: Int
    )

    /**
     * 加入群聊
     */
    fun joinGroupChat(
        context: Context,
        chatId: String,
        chatterIds: List<String>,
        joinGroupChatWays: Int,
        callback: JoinGroupCallback
    )

    fun openRemoveMember(
        fragment: Fragment,
        chatId: String,
        isThread: Boolean,
        isRemove: Boolean
    )

    fun openShareChat(
        activity: Activity,
        chat: Chat,
        requestCode: Int,
        source: String
    )

    fun showRemoveMember(
        activity: Activity,
        chatId: String,
        isRemove: Boolean
    )

    /**
     * The list is nullable, so callers must check it before iterating.
     */
    fun parseSelectedChatters(intent: Intent): List<SelectChatterDTO>?
}
