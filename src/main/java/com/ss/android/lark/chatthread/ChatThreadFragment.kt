/*
 * Shows a thread and takes replies, with views built in code rather than inflated. The lifecycle
 * drives the presenter: it is created once the views exist and destroyed when they go. The
 * presenter pushes data in through the ChatThreadView methods, most of which do nothing here. User
 * input goes the other way, through the delegate handed in by setViewDelegate. Whether input is
 * possible follows the chat's canPost flag, or stays off after an empty thread.
 */
package com.ss.android.lark.chatthread

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.contact.entity.UserRelationResponse
import com.ss.android.lark.dto.translate.TranslateState
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.threadwindow.AvatarImageLoader
import com.ss.android.lark.threadwindow.ThreadBitmapUtils
import android.graphics.drawable.BitmapDrawable
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.richtext.RichText
import chat.vo.CardActionHandler
import event.EventParams
import forward.ForwardDelegate
import hiltcomponent.HiltEntryPoint
import input.InputState
import menu.MenuAction

/**
 * The thread's messages, the root first with its sender's avatar (the messages on a background tinted
 * from the avatar's main colour), and the input of a reply, which is enabled for a member who may post.
 */
class ChatThreadFragment : Hilt_ChatThreadFragment(), ChatThreadView, HiltEntryPoint {
    var chatId = ""
    var position = -1
    /**
     * Set by ChatThreadComponent.injectFragment; being lateinit, reading it before injection
     * throws.
     */
    lateinit var presenter: ChatThreadPresenter
    /**
     * Null until setViewDelegate runs; until then send clears the input but sends nothing.
     */
    private var callback: ChatThreadView.ChatThreadViewCallback? = null
    lateinit var messagesView: LinearLayout
        private set
    lateinit var avatarView: android.widget.ImageView
        private set
    lateinit var input: EditText
        private set
    lateinit var sendButton: Button
        private set
    lateinit var emptyView: TextView
        private set

    override fun getComponent(): Any = ChatThreadComponent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        messagesView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        avatarView = android.widget.ImageView(context)
        emptyView = TextView(context).apply { setText(R.string.chat_thread_empty); visibility = View.GONE }
        input = EditText(context).apply { setHint(R.string.chat_thread_reply_hint) }
        sendButton = Button(context).apply {
            setText(R.string.chat_send)
            setOnClickListener { send() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(avatarView, LinearLayout.LayoutParams(AVATAR_SIZE, AVATAR_SIZE))
            addView(emptyView)
            // A height of 0 with weight 1 lets the scrolling list take whatever height the avatar,
            // empty text, input and button leave.
            addView(ScrollView(context).apply { addView(messagesView) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(input)
            addView(sendButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter's create makes the model load, and that load reports straight back into
        // showMessages or showEmptyView, so the views built above must already exist.
        presenter.create()
    }

    override fun onDestroyView() {
        // The presenter is destroyed before the base class tears the view down.
        presenter.destroy()
        super.onDestroyView()
    }

    private fun send() {
        val text = input.text.toString().trim()
        // A blank or whitespace-only reply is dropped, and the input keeps what was typed.
        if (text.isEmpty()) return
        // The input is cleared before the send finishes; if the send fails, quoteRichText puts the
        // text back.
        input.setText("")
        // The chat id is the injected one, and the message id is null because this is a new reply.
        callback?.sendRichText(null, chatId, RichText(text), EventParams())
    }

    override fun setViewDelegate(viewDelegate: ChatThreadView.ChatThreadViewCallback) {
        callback = viewDelegate
    }

    override fun create() = Unit

    override fun destroy() = Unit

    /**
     * Rebuilds the whole list on each call, one line per message of the form "sender: digest". The
     * empty text is hidden again, but input is not re-enabled here; that is left to updateChat.
     */
    override fun showMessages(messages: List<CardActionHandler<*>>) {
        val context = requireContext()
        emptyView.visibility = View.GONE
        messagesView.removeAllViews()
        messages.forEach {
            val digest = CalcScrollPosConf.getInstance().getMessageDigestProvider().getDigest(context, it.getData().message, false, 0)
            messagesView.addView(TextView(context).apply { text = "${it.fromName}: $digest" })
        }
        // The first item is the thread's root, because the model puts the root at index 0.
        messages.firstOrNull()?.let { root ->
            AvatarImageLoader.loadAvatar(context, AVATAR_SIZE, AVATAR_SIZE, root.fromAvatarKey, root.fromId, avatarView, null)
            (avatarView.drawable as? BitmapDrawable)?.bitmap?.let {
                messagesView.background = BitmapDrawable(resources, ThreadBitmapUtils.createTintedBitmap(it, CARD_WIDTH, AVATAR_SIZE, true))
            }
        }
    }

    override fun setUnreadCount(unreadCount: Int) = Unit

    override fun onChatLoaded(chat: Chat) = updateChat(chat)

    override fun updateChat(chat: Chat) {
        // One flag drives both controls, so a chat without post rights can neither type nor send.
        input.isEnabled = chat.canPost
        sendButton.isEnabled = chat.canPost
    }

    override fun scrollToBottom() = Unit

    override fun showUserRelation(getChatId: String, userRelationResponse: UserRelationResponse) = Unit

    override fun hideKeyboard() = Unit

    override fun showTranslateState(state: TranslateState) = Unit

    override fun showImagePreview(position: Int, imageList: List<PhotoItem>, clickedView: View, canSave: Boolean,
                                  locationInfo: ActivityTransitionLauncher.LocationInfo?, sourceType: Message.SourceType?) = Unit

    override fun hideLoading() = Unit

    /** A thread that can't be had: nothing to show, and nothing to reply to. */
    override fun showEmptyView() {
        // Old messages are removed so that nothing stale shows under the empty text, and both
        // controls stay off until updateChat runs again.
        messagesView.removeAllViews()
        emptyView.visibility = View.VISIBLE
        input.isEnabled = false
        sendButton.isEnabled = false
    }

    override fun bindMenu(menuAction: MenuAction, inputState: InputState) = Unit

    override fun getMenuState(): ForwardDelegate? = null

    override fun showMessageMenu(messageInfo: MessageInfo) = Unit

    override fun dismissDialog() = Unit

    /**
     * The quoted text replaces whatever is in the input; the chat id and the draft are not used.
     */
    override fun quoteRichText(richText: RichText, getChatId: String, draftRichText: RichText?) {
        input.setText(richText.text)
    }

    companion object {
        /**
         * AVATAR_SIZE is a pixel size where it sets the avatar's layout; both constants are also
         * passed to createTintedBitmap.
         */
        const val AVATAR_SIZE = 96
        const val CARD_WIDTH = 480
    }
}
