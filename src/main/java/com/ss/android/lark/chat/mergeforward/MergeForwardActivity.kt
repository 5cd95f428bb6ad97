/*
 * Shows the messages forwarded together in one merge-forward message, as a title above a message
 * list. onCreate reads three values from the intent's URI: the chat id, the merge-forward message
 * id and the comma-separated forwarded ids. It builds the model and a list context around the
 * locally cached chat, then hands both to MergeForwardPresenter, which fills the list through
 * showMessages. A long press goes from the list's click handler to the delegate, then to the
 * model's menuShower, and back into showMenu here, so the menu and its copy action live in this
 * class.
 */
package com.ss.android.lark.chat.mergeforward

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cellconfig.CalcScrollPosConf
import chat.imagecell.RoundedImageCell
import chat.vo.AbsMessageVO
import chat.vo.CardActionHandler
import com.obralix.lark.emm.impl.clipboard.userscope.UserClipboard
import com.ss.android.lark.chat.base.view.vo.message.MessageContentVO
import com.ss.android.lark.chat.chatwindow.MessageVOFactories
import com.ss.android.lark.chat.chatwindow.chat.ChatWindowAdapter
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.BaseTextContent
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem

/**
 * The merge-forward viewer: the messages forwarded together in the link's message, in a list whose
 * long press offers copying a message's text.
 */
class MergeForwardActivity : FragmentActivity(), MergeForwardView {
    /**
     * Set through setViewDelegate; the photo click and menu callbacks built in onCreate read it
     * only when they run, not while they are built.
     */
    private lateinit var delegate: MergeForwardView.MergeForwardViewDelegate
    private lateinit var presenter: MergeForwardPresenter
    private lateinit var adapter: ChatWindowAdapter
    private lateinit var titleView: TextView
    /**
     * Readable from outside, but set only in onCreate.
     */
    lateinit var listContext: MergeForwardChatContext
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        // A missing URI or parameter gives an empty string. For messageIds, "a,,b" splits into a,
        // "", b and the filter drops the empty piece, while an empty parameter splits into one
        // empty piece and so yields no ids at all.
        val chatId = uri?.getQueryParameter("chatId").orEmpty()
        val model = MergeForwardModelImpl(chatId, uri?.getQueryParameter("messageId").orEmpty(),
            uri?.getQueryParameter("messageIds").orEmpty().split(',').filter { it.isNotEmpty() })
        val chat = com.ss.android.lark.CalcScrollPosConf.getInstance().getChatService().getLocalChat(chatId)
        // The chat may not be cached locally; then chat is null and -1 is passed where the chat
        // type's ordinal would go.
        listContext = MergeForwardChatContext(this, chat, chat?.type?.ordinal ?: -1, null)
        // Lets the cells reach the chat, its scopes, params and dependencies through listContext,
        // and marks them as shown in the merge-forward scene.
        val cells = object : chatcontext.ListContainer {
            override fun getContext() = listContext.context
            override fun getChat(): Chat? = listContext.chat
            override fun getChatId(): String = listContext.chatId
            override fun isMergeForwardScene() = true
            override fun obtainScope(lifeCycleId: String, cid: String) = listContext.obtainScope(lifeCycleId, cid)
            override fun <T : com.ss.android.lark.biz.im.api.message.params.MessageParams> getParams(paramsClazz: Class<T>): T? = listContext.getParams(paramsClazz)
            override fun putParams(params: Map<Class<out com.ss.android.lark.biz.im.api.message.params.MessageParams>, com.ss.android.lark.biz.im.api.message.params.MessageParams>) = listContext.putParams(params)
            override fun <T : dependency.ChatDependency> get(): T = listContext.get()
        }
        // A photo click wraps the cell item's id in a PhotoItem and opens the preview through the
        // delegate. The last argument is two thirds of the screen width in integer pixels, e.g.
        // 720 for a 1080-pixel-wide screen.
        adapter = ChatWindowAdapter(RoundedImageCell(cells, { v, item -> delegate.onPhotoClick(v, PhotoItem(item.id), true, null, Message.SourceType.USER) },
            CalcScrollPosConf(resources.displayMetrics.widthPixels * 2 / 3)), null, null)
        val list = RecyclerView(this).apply { id = R.id.chat_message_list; layoutManager = LinearLayoutManager(context); adapter = this@MergeForwardActivity.adapter }
        // The handler finds a row's message through the model. Its menu is offered only when
        // hasPermission holds, which the presenter answers with canForward: true once the
        // merge-forward message itself has loaded.
        adapter.addItemHandler(object : MergeForwardClickHandler(list, listContext, { model.getMessageInfoById(it) }) {
            override fun <T : MessageContentVO<*>> showMenu(anchorView: View, cardActionHandler: AbsMessageVO<T>) = delegate.showMessageMenu(anchorView, cardActionHandler)
            override fun isMenuEnabled() = delegate.hasPermission()
        })
        // Closes the long-press loop: the delegate passes showMessageMenu to the model, which
        // calls back into showMenu here.
        model.menuShower = { anchor, vo -> showMenu(anchor, vo) }
        titleView = TextView(this).apply { textSize = 18f }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            // A height of 0 with weight 1 makes the list take all the height left under the title.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // The adapter, title view and menu hook all exist before this point, and showMessages and
        // showNotice use them once loading ends.
        presenter = MergeForwardPresenter(model, this, MessageVOFactories.owner(this))
        presenter.create()
    }

    /** The menu of a forwarded message: copy its text, as the app's own clip. */
    private fun showMenu(anchor: View, vo: AbsMessageVO<*>) {
        // Only text and post content (BaseTextContent) carry text to copy. For any other message,
        // or a row without data, the chain ends in null and no menu appears.
        val text = ((vo as? CardActionHandler<*>)?.getData()?.getContent() as? BaseTextContent)?.richText?.text ?: return
        PopupMenu(this, anchor).apply {
            menu.add(R.string.mf_copy).setOnMenuItemClickListener {
                getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(UserClipboard.APP_CLIP_LABEL, text))
                // Returning true marks the click as handled.
                true
            }
        }.show()
    }

    override fun setViewDelegate(viewDelegate: MergeForwardView.MergeForwardViewDelegate) {
        delegate = viewDelegate
    }

    /**
     * Starts loading: the delegate's onStart asks the model for the messages.
     */
    override fun create() = delegate.onStart()

    override fun destroy() = Unit

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun showMessages(cardActionHandlers: List<CardActionHandler<*>>) {
        // The title gets the name of the merge-forward message's sender, since
        // MergeForwardModelImpl fills fromChatName with it; the name is empty when that sender is
        // unknown.
        titleView.text = getString(R.string.im_merge_forward_title, delegate.mergeForwardContent.fromChatName.orEmpty())
        adapter.setItems(cardActionHandlers)
    }

    /**
     * Shows a toast with the chosen photo's key instead of a preview; a position outside the list
     * gives an empty toast.
     */
    override fun showPhotoPreview(itemPosition: Int, photoItems: List<PhotoItem>, photoView: View, locationInfo: ActivityTransitionLauncher.LocationInfo?, sourceType: Message.SourceType?) =
        showTip(photoItems.getOrNull(itemPosition)?.key.orEmpty())

    override fun showFavoriteMessage(favoriteMessageInfo: com.ss.android.lark.chat.entity.favorite.FavoriteMessageInfo) = Unit

    override fun showTip(tipText: String) = Toast.makeText(this, tipText, Toast.LENGTH_SHORT).show()

    override fun showToast(errorMessage: String) = showTip(errorMessage)

    /**
     * A load error replaces the title text, while the list keeps whatever it already had.
     */
    override fun showNotice(errorMessage: String) {
        titleView.text = errorMessage
    }
}
