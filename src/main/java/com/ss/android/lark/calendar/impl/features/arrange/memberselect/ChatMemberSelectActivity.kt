/*
 * Lists a chat's members as a multiple-choice list, pre-checking those whose ids came in the
 * intent. Done returns the checked ids with RESULT_OK, or cancels when the list never loaded. The
 * members list and the list view's rows share indexes, which is how checked rows are mapped back
 * to ids.
 */
package com.ss.android.lark.calendar.impl.features.arrange.memberselect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import chatdata.ChatChatterPage
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.chat.api.service.IChatService
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.saxmsa667.R

/**
 * Picks members of a chat, through the signed-in user's chat service; the result holds the picked
 * members' ids, in the chat's order.
 */
class ChatMemberSelectActivity : AppActivity() {
    /**
     * Index i here matches row i of the list; both are set together on load.
     */
    private var members: List<ChatChatter> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_member_select_activity)
        val list = requireViewById<ListView>(R.id.member_select_list)
        val chatId = intent.getStringExtra(KEY_CHAT_ID).orEmpty()
        // A set for the membership checks below. Missing extras give an empty chat id and no
        // pre-checked members.
        val selected = intent.getStringArrayListExtra(KEY_CHATTER_IDS).orEmpty().toSet()
        val session = PassportImpl.currentUserSession()
        // Without a session nothing loads, the list gets no adapter, and Done cancels.
        if (session == null) {
            Log.e(TAG, "no user is signed in")
        } else {
            UserScopes.scopeOf(session).get(IChatService::class.java).loadChatChatterDetails(chatId, null, true, 0, object : IGetDataCallback<ChatChatterPage> {
                override fun onError(err: ErrorResult) {
                    // On failure there is only a log line; the list gets no adapter and Done
                    // cancels.
                    Log.e(TAG, "members of $chatId: $err")
                }

                override fun onSuccess(data: ChatChatterPage) {
                    members = data.chatters
                    list.adapter = ArrayAdapter(this@ChatMemberSelectActivity, android.R.layout.simple_list_item_multiple_choice, members.map { it.name })
                    // Pre-checks rows by id, so selected ids that are not chat members are dropped
                    // from the result.
                    members.forEachIndexed { i, member -> list.setItemChecked(i, member.id in selected) }
                }
            }, 0)
        }
        requireViewById<android.view.View>(R.id.member_select_done).setOnClickListener {
            // No adapter means the members never loaded.
            if (list.adapter == null) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return@setOnClickListener
            }
            // The picked members come in the chat's order, not the order they were checked.
            val picked = members.filterIndexed { i, _ -> list.isItemChecked(i) }
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(KEY_CHATTER_IDS, picked.mapTo(ArrayList()) { it.id }))
            finish()
        }
    }

    companion object {
        const val KEY_CHAT_ID = "chat_id"
        const val KEY_CHATTER_IDS = "chatter_ids"
        private const val TAG = "ChatMemberSelect"

        /**
         * Builds the launch intent with the chat id and the current selection to pre-check.
         */
        fun intent(context: Context, chatId: String, selectChatterIds: ArrayList<String>): Intent =
            Intent(context, ChatMemberSelectActivity::class.java).putExtra(KEY_CHAT_ID, chatId).putStringArrayListExtra(KEY_CHATTER_IDS, selectChatterIds)
    }
}
