package dependency

import android.app.Activity
import com.ss.android.lark.calendar.impl.features.arrange.memberselect.ChatMemberSelectActivity

/**
 * What the calendar asks of the other modules.
 */
class CalendarDependencyHolder private constructor() {

    interface GroupMemberManageDependency {
        /**
         * Lets the user pick members of the chat, starting from [selectChatterIds]; the picked
         * ones come back to [activity] as the result of [requestId].
         */
        fun openMemberSelect(activity: Activity, chatId: String, selectChatterIds: ArrayList<String>, requestId: Int)
    }

    private val groupMemberManage = object : GroupMemberManageDependency {
        override fun openMemberSelect(activity: Activity, chatId: String, selectChatterIds: ArrayList<String>, requestId: Int) {
            activity.startActivityForResult(ChatMemberSelectActivity.intent(activity, chatId, selectChatterIds), requestId)
        }
    }

    fun groupMemberManageDependency(): GroupMemberManageDependency = groupMemberManage

    companion object {
        @JvmStatic
        val instance = CalendarDependencyHolder()
    }
}
