/*
 * Builds the whole chat screen in code and acts as the ChatWindowContext through which plugins
 * reach it. onCreate reads chatId, position and secret from the intent's extras or link, obtains
 * the ChatViewModel, builds the views, then asks the view model to load the chat. Only a
 * successful load runs onChatLoaded, which attaches every registered provider's plugins; they then
 * get the lifecycle calls in attach order. The private inner hosts for keyboard, message list,
 * banners, panels and title bar hold what plugins register and change the views directly, so they
 * need the lateinit views that buildViews sets. Every message change rebuilds the list through
 * showMessages, which applies all registered filters before the adapter sees it.
 */
package com.ss.android.lark.chat.chatwindow

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.emoji.EmojiDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reply.bottomtip.ReplyThreadBottomTipBinder
import cellconfig.CalcScrollPosConf
import chat.banner.BannerItem
import chat.banner.BannerPayload
import chat.contract.MessageViewContract
import chat.extend.ExtendData
import chat.extend.ExtendInfo
import chat.imagecell.RoundedImageCell
import chat.input.ChatComponentContext
import chat.input.InputItem
import chat.input.KeyboardMenuFilter
import chat.keyboard.plugin.KeyboardPlugin
import chat.keyboard.wrapper.KeyboardWrapper
import chat.message.data.MessageDataSource
import chat.message.listener.MessageItemListener
import chat.messages.MessageChangeListener
import chat.vo.CardActionHandler
import chat.window.BannerController
import chat.window.ChatEventReporter
import chat.window.ChatWindowContext
import chat.window.ChatWindowPlugin
import chat.window.ExtendHost
import chat.window.InitParams
import chat.window.ItemFilter
import chat.window.KeyboardHost
import chat.window.MessageListHost
import chat.window.NamedFilter
import chat.window.NamedPlugin
import chat.window.TextTitleBarAction
import chat.window.TitleBarAction
import chat.window.TitleBarOwner
import com.ss.android.lark.biz.im.api.MessageInterceptor
import com.ss.android.lark.biz.im.api.OpenApp
import com.ss.android.lark.biz.im.api.Permission
import com.ss.android.lark.biz.im.api.bundle.ChatBundle
import com.ss.android.lark.biz.im.api.extension.ImExtensionType
import com.ss.android.lark.integrator.im.ImPluginRegistry
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowOpenViewModel
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowTitleBar
import com.ss.android.lark.biz.im.api.extension.chat_window.TitleBarActionKey
import com.ss.android.lark.biz.im.api.extension.message.MessageFilter
import com.ss.android.lark.biz.im.api.extension.scroll.ScrollController
import com.ss.android.lark.biz.im.api.message.params.MessageParams
import com.ss.android.lark.biz.im.extension.chat_window.keyboard_top.ExtendType
import com.ss.android.lark.chat.chatpreview.ChatPreviewListener
import com.ss.android.lark.chat.chatwindow.chat.ChatWindowAdapter
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.ChatImageErrDetector
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.ChatViewModel
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.ChatViewModelFactory
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.MessageActionAdapter
import com.ss.android.lark.chat.chatwindow.chat.v2.push.DefaultChatDependency
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.theme.TitleTheme
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.keyboard.Keyboard
import com.ss.android.lark.keyboard.keyboard2.KeyboardMenuItemKey
import com.ss.android.lark.log.Log
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.ui.TitleBarIconSize
import dependency.ChatDependency
import editor.emoji.EmojiSpanBackspaceHandler
import servicefinder.ServiceFinder
import editor.markdown.InputSelectionHost
import h11.LynxEmojiSpan
import lobby.LobbyStateListenerHolder
import message.MessageSender
import org.json.JSONObject
import request.RequestScope
import requestimpl.DefaultRequestManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The chat window: the title bar with its actions, the banners, the message list, the panels above
 * the keyboard and the keyboard. It opens the chat of its link's chatId through its view model,
 * then attaches the registered plugins, to which it is their ChatWindowContext. A chat that the
 * user is not a member of is previewed: its messages ignore taps, and a tip says that the user
 * cannot reply.
 */
class ChatWindowActivity : FragmentActivity(), ChatWindowContext {
    /**
     * Set once in onCreate before the views are built; the plugins reach it through openViewModel.
     */
    lateinit var viewModel: ChatViewModel
        private set
    /**
     * Built from the intent in onCreate; getSessionState hands out this same object.
     */
    private lateinit var bundle: ChatBundle
    private lateinit var keyboardView: Keyboard
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ChatWindowAdapter
    private lateinit var titleView: TextView
    private lateinit var actionsView: LinearLayout
    private lateinit var bannersView: LinearLayout
    private lateinit var extendView: FrameLayout
    /**
     * Filled only in onChatLoaded. The lifecycle, result and destroy calls go to the plugins in
     * this order.
     */
    private val plugins = mutableListOf<ChatWindowPlugin>()
    /**
     * The hosts are created with the activity, but most of their methods touch lateinit views.
     * Calling them before buildViews throws UninitializedPropertyAccessException.
     */
    private val listContext = ListContext()
    private val keyboardHost = Keyboards()
    private val messageListHost = Messages()
    private val banners = Banners()
    private val extendHost = Extends()
    private val titleBarHost = TitleBar()
    private val sender = Sender()
    /**
     * Copy-on-write lists, so a filter added while showMessages iterates does not disturb that
     * pass; the next rebuild includes it.
     */
    private val messageFilters = CopyOnWriteArrayList<MessageFilter>()
    private val namedFilters = CopyOnWriteArrayList<NamedFilter<Any>>()
    /**
     * Gets the taps on message content while the chat is only previewed, instead of the normal
     * click path.
     */
    private val previewListener = ChatPreviewListener()
    /** The handler of the message cells: a tap on a message marks it read. */
    private val actions = object : MessageActionAdapter() {
        // A tap is reported just as a read is, so both produce one im_chat_main_click event.
        override fun onMessageVOClicked(messageVO: chat.vo.AbsMessageVO<*>) = onMessageRead(messageVO.id)

        override fun onMessageRead(messageId: String) {
            // Nothing is reported before the chat has loaded: the elvis returns when the chat
            // value is null.
            eventReporter.sendImChatMainClick(viewModel.chat.value ?: return, "message", messageId)
        }

        // The cells get this activity as their context.
        override fun getContext() = this@ChatWindowActivity
    }

    /** Shows the messages of each change while this window lives; the view model outlives a rotation. */
    private val messageListener = object : MessageChangeListener {
        // The id is not used: any single change rebuilds and rescrolls the whole list.
        override fun onMessageChanged(msgId: String) = showMessages()

        // Nothing to free here; onDestroy removes the listener from the view model instead.
        override fun release() = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        // An extra wins over the link's query parameter; with neither, the chat id is the empty
        // string.
        val chatId = intent.getStringExtra("chatId") ?: uri?.getQueryParameter("chatId").orEmpty()
        // Missing or non-numeric values give -1. For example, "12" gives 12, while "abc" or no
        // value gives -1.
        val position = (intent.getStringExtra("position") ?: uri?.getQueryParameter("position"))?.toIntOrNull() ?: -1
        // Secret only when the value is exactly the string "true"; "TRUE" or "1" give a normal
        // chat.
        bundle = ChatBundle.builder().chatId(chatId).position(position).secretChat((intent.getStringExtra("secret") ?: uri?.getQueryParameter("secret")) == "true").build()
        // The view model is given finish() so it can close this window itself.
        val factory = ChatViewModelFactory(this, chatinit.ChatWindowInitData(chatId, position), bundle, { finish() }, DefaultChatDependency)
        // ViewModelProvider hands back the existing view model after a configuration change, so a
        // rotation keeps the loaded chat and messages.
        viewModel = ViewModelProvider(this, factory)[ChatViewModel::class.java]
        // The views must exist before the observers below run, since they write to titleView and
        // the adapter.
        setContentView(buildViews())
        // Each registered interceptor class is created through its no-argument constructor;
        // classes that are not MessageInterceptor are dropped, and a class with no such
        // constructor throws here.
        ImPluginRegistry.extensionClasses(ImExtensionType.MESSAGE_ACTION_INTERCEPTOR).map { it.getDeclaredConstructor().newInstance() }
            .filterIsInstance<MessageInterceptor>().forEach(messageListHost.interceptors::add)
        // Each chat change recomputes the title, with the count provider's badge or 0 while no
        // provider is set.
        viewModel.chat.observe(this) { titleBarHost.setBadgeCount(titleBarHost.countProvider?.count() ?: 0) }
        viewModel.errors.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        // Removed again in onDestroy, since the view model outlives this activity.
        viewModel.addMessageListener(messageListener)
        // FAKE_CHAT_COMPONENT means there is no real chat to show; any other outcome goes on to
        // onChatLoaded.
        viewModel.loadChatInitData {
            if (it == ChatWindowOpenViewModel.ComponentReplaceWith.FAKE_CHAT_COMPONENT) showNotFound() else onChatLoaded()
        }
    }

    /**
     * From top to bottom: a title row, the banners, the message list, the panel above the
     * keyboard, then the keyboard. The list's weight of 1 makes it take all the height the others
     * leave.
     */
    private fun buildViews(): View {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        actionsView = LinearLayout(this)
        titleView = TextView(this).apply { textSize = 18f }
        root.addView(LinearLayout(this).apply {
            addView(TextView(context).apply { text = "<"; setOnClickListener { finish() } })
            // The title takes all the width left between the back button and the actions.
            addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(actionsView)
        })
        bannersView = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(bannersView)
        // Whether the detector does a given check is decided by feature gating, one key at a time.
        val detector = ChatImageErrDetector { FeatureGatingModule.getFeatureGatingService().isEnable(it) }
        // Images are sized against two thirds of the screen width. For example, a 1080-pixel-wide
        // screen gives 720.
        val imageCell = RoundedImageCell(listContext, { _, item -> Log.i(TAG, "image ${item.id}") }, CalcScrollPosConf(resources.displayMetrics.widthPixels * 2 / 3))
        adapter = ChatWindowAdapter(imageCell, ReplyThreadBottomTipBinder(listContext), detector)
        // A tap is first reported as read, then routed by onMessageClick.
        adapter.onItemClick = { view, item -> actions.onMessageVOClicked(item); onMessageClick(view, item) }
        adapter.actions = actions
        recyclerView = RecyclerView(this).apply {
            id = R.id.chat_message_list
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChatWindowActivity.adapter
        }
        // Attached only after the recycler view has its adapter.
        detector.attach(recyclerView, adapter)
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        extendView = FrameLayout(this)
        root.addView(extendView)
        val component = ChatComponentContext(this, sender)
        // Text typed in the keyboard is sent through the component's LobbyStateListenerHolder
        // service; when that service or its sender is absent, the text is silently dropped.
        keyboardView = Keyboard(this, KeyboardMenuFilter()) { text -> component.getService(LobbyStateListenerHolder::class.java)?.messageSender?.sendText(text) }
        // Must follow the keyboard's creation, since it wires the keyboard's input and menu
        // buttons.
        bindKeyboardMenu()
        root.addView(keyboardView)
        return root
    }

    /** Emoji offers the emoji set and inserts the one picked, which backspace deletes whole; AaStyle makes the selected text bold. */
    private fun bindKeyboardMenu() {
        val input = keyboardView.input
        // Returns true, which stops the EditText's own deletion, only for a delete key press that
        // the handler itself consumed. Any other key, or the key release, falls through to normal
        // editing.
        input.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && EmojiSpanBackspaceHandler.handleBackspace(input.text)
        }
        val selection = InputSelectionHost(input)
        // The menu buttons are told apart by their tags; buttons with other tags are left unwired.
        for (i in 0 until keyboardView.menu.childCount) {
            val button = keyboardView.menu.getChildAt(i)
            when (button.tag) {
                KeyboardMenuItemKey.Emoji -> button.setOnClickListener { showEmojis(it, input) }
                KeyboardMenuItemKey.AaStyle -> button.setOnClickListener {
                    // Nothing happens for an empty selection (start equals end) or one the
                    // selection host rejects. The exclusive span means text typed at either edge
                    // is not bold.
                    val (start, end) = input.selectionStart to input.selectionEnd
                    if (start < end && selection.isSelectionInRange(start, end)) input.text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    /** The emojis of the app's emoji set in a popup over [anchor]; the one picked goes in at the cursor as its text, drawn as its image. */
    private fun showEmojis(anchor: View, input: EditText) {
        // Without an emoji service the button does nothing: no popup is shown.
        val emojis = ServiceFinder.getInstance().findService(this, EmojiDataSource::class.java) ?: return
        val row = LinearLayout(this)
        // The popup is focusable, so a tap outside it dismisses it.
        val popup = PopupWindow(HorizontalScrollView(this).apply { addView(row) }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Sorted by key so that the emojis keep one order each time the popup opens.
        emojis.emojiMap.values.sortedBy { it.key }.forEach { emoji ->
            val image = emojis.getReactionOrEmojiBitmap(emoji.key, true)
            row.addView(ImageView(this).apply {
                setImageBitmap(image)
                contentDescription = emoji.text
                setOnClickListener {
                    // With no cursor the selection start is -1; coercing it to 0 inserts the emoji
                    // at the very start.
                    val start = input.selectionStart.coerceAtLeast(0)
                    input.text.insert(start, emoji.text)
                    // Drawn as a square one text line high, so it sits in the line like a
                    // character.
                    val drawable = BitmapDrawable(resources, image).apply { setBounds(0, 0, input.lineHeight, input.lineHeight) }
                    // The span covers exactly the inserted text. The emoji's text stays in the
                    // input while its image is drawn, which lets the backspace handler delete it
                    // whole.
                    input.text.setSpan(LynxEmojiSpan(drawable), start, start + emoji.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    popup.dismiss()
                }
            }, EMOJI_SIZE, EMOJI_SIZE)
        }
        popup.showAsDropDown(anchor)
    }

    /** The other member of a one-to-one chat. */
    private fun p2pChatter(chat: Chat): ChatChatter? = if (chat.isP2PChat) ImSdkServiceLocator.getChatterService().getChatChatterByChat(chat.id) else null

    /** The chat's name, or, as its feed row has it, the other member's for a one-to-one chat, which has none. */
    private fun title(): String = viewModel.chat.value?.let { it.name ?: p2pChatter(it)?.name }.orEmpty()

    /** A chat that cannot be had: the window says so, and nothing can be sent. */
    private fun showNotFound() {
        titleView.setText(R.string.chat_not_found)
        keyboardView.isEnabled = false
    }

    private fun onChatLoaded() {
        // Without a chat value nothing is set up and no plugin is attached.
        val chat = viewModel.chat.value ?: return
        val preview = listContext.isPreviewMode()
        // Sending needs both: the chat allows posting, and the chat is not only previewed.
        keyboardView.isEnabled = chat.canPost && !preview
        adapter.showTip = preview
        showMessages()
        val params = object : InitParams {
            override val appId: String? = null
            // Null when the chat id is not numeric.
            override val chatId: Long? = chat.id.toLongOrNull()
            override val chat: Chat? = chat
            override val p2pChatter: ChatChatter? = p2pChatter(chat)
            override val openApp = OpenApp(null, chat.name)
        }
        // For each provider, its plugins come before its tabs; each one is attached with the same
        // params and then receives the lifecycle calls.
        ChatWindowPlugins.providers.flatMap { it.getPlugins() + it.getPluginTabs() }.forEach {
            plugins += it
            it.onAttach(this, params)
        }
    }

    private fun showMessages() {
        // Each rebuild maps the view model's ChatMessages to view objects, keeps those that pass
        // every filter, and hands the result to both the adapter and the live list plugins
        // observe.
        val me = viewModel.currentUserId()
        val thread = viewModel.chat.value?.isThread() == true
        val owner = MessageVOFactories.owner(this)
        val list = viewModel.messages.filterIsInstance<ChatMessage>().map { MessageVOFactories.toVO(owner, it, me, thread) }
            .filter { vo -> messageFilters.all { it.accepts(vo) } && namedFilters.all { it.matches(vo) } }
        // Each item after the first is standalone when its sender differs from the one before; the
        // first item is not set here. For example, senders A, A, B give false for the second and
        // true for the third.
        list.zipWithNext { a, b -> b.standalone = a.fromId != b.fromId }
        adapter.setItems(list)
        messageListHost.messages.value = list
        // Jumps to the last message after each rebuild, but only when the list has items.
        if (list.isNotEmpty()) recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    private fun onMessageClick(view: View, item: CardActionHandler<*>) {
        // In preview mode the tap goes only to the preview listener; interceptors and item
        // listeners never see it.
        if (listContext.isPreviewMode()) return previewListener.onMessageContentClick(view, item as chat.vo.AbsMessageVO<messagebody.MessageBody<*>>)
        // A tap on an item with no matching ChatMessage is dropped.
        val message = viewModel.messages.filterIsInstance<ChatMessage>().firstOrNull { it.message.id == item.id } ?: return
        // Interceptors are asked in order, and the first one that returns true stops the click
        // before any item listener hears of it.
        if (messageListHost.interceptors.any { it.interceptClick(message) }) return
        messageListHost.itemListeners.forEach { it.onItemClick(view, item) }
    }

    override fun onStart() {
        super.onStart()
        // Plugins start after the activity has, and pause, stop and are destroyed before it does.
        plugins.forEach { it.onStart() }
    }

    override fun onResume() {
        super.onResume()
        plugins.forEach { it.onResume() }
    }

    override fun onPause() {
        plugins.forEach { it.onPause() }
        super.onPause()
    }

    override fun onStop() {
        plugins.forEach { it.onStop() }
        super.onStop()
    }

    override fun onDestroy() {
        // The view model outlives this activity, so the listener must be removed to stop it
        // calling into a destroyed window.
        viewModel.removeMessageListener(messageListener)
        plugins.forEach { it.onDestroy() }
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Plugins are asked in attach order, and none stops at the first that handles the result.
        // The activity's own handling runs only when no plugin took it.
        if (plugins.none { it.onActivityResult(requestCode, resultCode, data) }) super.onActivityResult(requestCode, resultCode, data)
    }

    override val openViewModel get() = viewModel
    override val context get() = this
    override val host: Any get() = this
    override val titleBar: ChatWindowTitleBar get() = titleBarHost
    override val eventReporter = object : ChatEventReporter {
        // The event is only written to the log, together with the chat's id and type.
        override fun sendImChatMainClick(chat: Chat, click: String, target: String, extraParams: Map<String, Any>?) =
            Log.i(TAG, "im_chat_main_click ${buildChatParams(chat)} click=$click target=$target ${extraParams.orEmpty()}")

        // The type is the lowercased enum name; for example, a type named GROUP gives "group".
        override fun buildChatParams(chat: Chat) = JSONObject().put("chat_id", chat.id).put("chat_type", chat.type.name.lowercase())
    }

    /**
     * Returns the first of the four hosts, in this order, that is an instance of clazz, or null
     * when none is.
     */
    override fun <T : MessageViewContract> getService(clazz: Class<T>): T? =
        listOf<Any>(messageListHost, keyboardHost, banners, extendHost).firstOrNull(clazz::isInstance)?.let(clazz::cast)

    override fun getKeyboardHost(): KeyboardHost = keyboardHost
    override fun getSessionState() = bundle
    override fun getBannerHost(): BannerController = banners
    override fun getExtendHost(): ExtendHost = extendHost
    override fun getMessageList(): MessageListHost = messageListHost
    /**
     * The same Sender object also sends text for the keyboard component.
     */
    override fun getMessageSender(): Permission = sender

    /** Sends the texts of the keyboard and of plugins into the chat, unless a keyboard plugin takes them. */
    private inner class Sender : Permission, MessageSender {
        override fun sendText(text: String) {
            // Keyboard plugins are offered the text in registration order, and the first one to
            // return true takes it. Only when none does is the text sent through the view model.
            if (keyboardHost.plugins.values.none { it.onSend(text) }) viewModel.sendText(text)
        }
    }

    /** The context of the message list's cells. */
    private inner class ListContext : chatcontext.ListContainer {
        /**
         * One request manager for all cells; obtainScope hands out its scopes by lifecycle id and
         * cid.
         */
        private val requests = DefaultRequestManager()
        /**
         * At most one params object per class; putParams replaces any object of the same class.
         */
        private val params = HashMap<Class<out MessageParams>, MessageParams>()
        override fun getContext(): FragmentActivity = this@ChatWindowActivity
        override fun getChat(): Chat? = viewModel.chat.value
        override fun getChatId(): String = bundle.chatId.orEmpty()
        override fun obtainScope(lifeCycleId: String, cid: String): RequestScope = requests.obtainScope(lifeCycleId, cid)
        /**
         * Null when no params of that class have been put.
         */
        override fun <T : MessageParams> getParams(paramsClazz: Class<T>): T? = params[paramsClazz]?.let(paramsClazz::cast)
        override fun putParams(params: Map<Class<out MessageParams>, MessageParams>) = this.params.putAll(params)

        @Suppress("UNCHECKED_CAST")
        override fun <T : ChatDependency> get(): T = DefaultChatDependency as T
    }

    private inner class Keyboards : KeyboardHost {
        /**
         * Keyed by name, so registering a second plugin under one name replaces the first.
         */
        val plugins = LinkedHashMap<String, KeyboardPlugin>()
        /**
         * The menu button added for each bound plugin name, so rebinding or removing a name can
         * take its old button off the menu.
         */
        private val items = LinkedHashMap<String, View>()
        private val interceptors = CopyOnWriteArrayList<KeyboardHost.KeyboardInterceptor>()
        override fun getLifecycle() = this@ChatWindowActivity.lifecycle
        override fun getKeyboard() = keyboardView
        override fun getKeyboardWrapper() = KeyboardWrapper(keyboardView)
        /**
         * The shown flag is turned into onShow or onHide on each change.
         */
        override fun addKeyboardListener(callback: KeyboardHost.KeyboardListener) =
            keyboardView.addShownListener { shown -> if (shown) callback.onShow() else callback.onHide() }
        override fun addKeyboardInterceptor(interceptor: KeyboardHost.KeyboardInterceptor) {
            interceptors += interceptor
        }
        override fun removeKeyboardInterceptor(interceptor: KeyboardHost.KeyboardInterceptor) {
            interceptors -= interceptor
        }
        override fun isKeyboardEnabled() = keyboardView.isEnabled
        override fun showKeyboard() = keyboardView.setShown(true)
        override fun registerPlugin(name: String, plugin: KeyboardPlugin) {
            plugins[name] = plugin
        }
        override fun bindPlugin(name: String, plugin: NamedPlugin<InputItem>) {
            val item = plugin.plugin
            // A disabled plugin, or one that any interceptor rejects, is not bound, and a button
            // already bound under that name is left as it is.
            if (!plugin.isEnable() || interceptors.any { it.rejects(item) }) return
            // Any older button for this name is taken off first, so each name has at most one
            // button.
            items.remove(name)?.let(keyboardView.menu::removeView)
            val button = TextView(this@ChatWindowActivity).apply { text = item.name; setOnClickListener(item.onClick) }
            items[name] = button
            keyboardView.menu.addView(button)
        }
        override fun onPluginsChanged(removed: List<NamedPlugin<InputItem>>, added: List<NamedPlugin<InputItem>>) {
            // All removals run before the additions, so a plugin that is both removed and added
            // ends up bound.
            removed.forEach { items.remove(it.name)?.let(keyboardView.menu::removeView) }
            added.forEach { bindPlugin(it.name, it) }
        }
        override fun isKeyboardShown() = keyboardView.visibility == View.VISIBLE
        @Deprecated("use keyboard wrapper hideKeyboard()")
        override fun hideKeyboardLegacy() = keyboardView.setShown(false)
    }

    private inner class Messages : MessageListHost {
        /**
         * Starts empty and is set on each showMessages call, so observers get the filtered list.
         */
        val messages = MutableLiveData<List<CardActionHandler<*>>>(emptyList())
        val itemListeners = CopyOnWriteArrayList<MessageItemListener>()
        val interceptors = CopyOnWriteArrayList<MessageInterceptor>()
        private val scrollListeners = CopyOnWriteArrayList<MessageListHost.ScrollListener>()
        override fun getLifecycle() = this@ChatWindowActivity.lifecycle
        override fun addItemListener(listener: MessageItemListener) {
            itemListeners += listener
        }
        override fun scrollToBottom() {
            // Listeners hear of the scroll before it happens. An empty list coerces the target
            // from -1 to 0.
            scrollListeners.forEach { it.onScrollStart() }
            recyclerView.scrollToPosition((adapter.itemCount - 1).coerceAtLeast(0))
        }
        /**
         * Asks the view model to reload that one message by its id; the list is rebuilt when the
         * change listener fires.
         */
        override fun batchUpdate(needUpdateMessage: ChatMessage) = viewModel.reload(needUpdateMessage.message.id)
        override fun invalidateMessages(needInvalidateMessageIds: MutableList<String>) =
            adapter.items.forEachIndexed { i, vo -> if (vo.id in needInvalidateMessageIds) adapter.notifyItemChanged(i) }
        override fun addMessageFilter(interceptor: MessageFilter) {
            messageFilters += interceptor
            // A new filter applies at once: the list is rebuilt right away.
            showMessages()
        }
        /**
         * At the bottom when the list cannot scroll further down (direction 1), which is also true
         * when it cannot scroll at all.
         */
        override fun isAtBottom() = !recyclerView.canScrollVertically(1)
        override fun invalidateMessageAt(needInvalidateMessagePosition: Int) = adapter.notifyItemChanged(needInvalidateMessagePosition)
        override fun addInterceptor(interceptor: MessageInterceptor) {
            interceptors += interceptor
        }
        override fun addAdapterObserver(observer: RecyclerView.AdapterDataObserver) = adapter.registerAdapterDataObserver(observer)
        override fun removeAdapterObserver(observer: RecyclerView.AdapterDataObserver) = adapter.unregisterAdapterDataObserver(observer)
        override fun updateParams(params: Map<Class<out MessageParams>, MessageParams>) = listContext.putParams(params)
        override fun getScrollController() = object : ScrollController {}
        override fun getMessageList(): LiveData<List<CardActionHandler<*>>> = messages
        override fun getRecyclerView() = recyclerView
        override fun getDataSource() = object : MessageDataSource {
            override fun getMessages() = viewModel.messages.filterIsInstance<ChatMessage>()
            override fun getMessage(id: String) = getMessages().firstOrNull { it.message.id == id }
        }
        /**
         * A copy, so the caller's changes to it don't reach the adapter.
         */
        override fun getItems(): MutableList<Any> = adapter.items.toMutableList()
        override fun addScrollListener(listener: MessageListHost.ScrollListener) {
            scrollListeners += listener
        }
        override fun addNamedFilter(interceptor: NamedFilter<Any>) {
            // A named filter replaces any earlier filter with the same name, so each name counts
            // once.
            namedFilters.removeAll { it.name == interceptor.name }
            namedFilters += interceptor
            showMessages()
        }
    }

    private inner class Banners : BannerController {
        /**
         * At most one view per banner type; insertion order matches the order of the views in
         * bannersView.
         */
        private val shown = LinkedHashMap<Int, View>()
        private val listeners = CopyOnWriteArrayList<BannerController.BannerDismissListener>()
        override fun getLifecycle() = this@ChatWindowActivity.lifecycle
        override fun dismissBanner(bannerType: Int) {
            // Dismissing only hides the view: it stays registered and can still be bound. Every
            // dismiss listener is told, even when no banner of that type is shown.
            shown[bannerType]?.visibility = View.GONE
            listeners.forEach { it.onDismiss() }
        }
        override fun bindBannerData(type: Int, data: BannerPayload) {
            // Data for a banner type that is not shown is dropped.
            shown[type]?.let(data::bindTo)
        }
        override fun addDismissListener(callback: BannerController.BannerDismissListener) {
            listeners += callback
        }
        override fun removeBanner(key: Int) {
            shown.remove(key)?.let(bannersView::removeView)
        }
        override fun showBanner(type: Int, view: View) {
            // A banner shown again under the same type replaces the old view, and the new view
            // goes to the bottom of the banners.
            removeBanner(type)
            shown[type] = view
            bannersView.addView(view)
        }
        override fun updateBanner(key: Int, banner: BannerItem<*>) {
            showBanner(key, banner.view)
            // The banner is shown first, then bound to its payload if it has one.
            banner.payload?.bindTo(banner.view)
        }
    }

    private inner class Extends : ExtendHost {
        /**
         * What each panel type needs to build its view; a panel type must be set here before it
         * can be shown.
         */
        private val infos = LinkedHashMap<ExtendType, ExtendInfo>()
        /**
         * The panel type currently shown, or null when none is.
         */
        private var selected: ExtendType? = null
        override fun getLifecycle() = this@ChatWindowActivity.lifecycle
        override fun setExtendData(extend: ExtendInfo) {
            infos[extend.type] = extend
        }
        override fun hideExtend(type: ExtendType) {
            // Hiding only acts on the panel that is shown; asking to hide any other type does
            // nothing.
            if (selected == type) extendView.removeAllViews().also { selected = null }
        }
        override fun showExtend(type: ExtendType, data: ExtendData) {
            // An unknown type does nothing. Otherwise any shown panel is replaced, since only one
            // fits in extendView.
            val info = infos[type] ?: return
            extendView.removeAllViews()
            extendView.addView(info.createView(this@ChatWindowActivity, data))
            selected = type
        }
        /**
         * Selecting shows the panel with empty data.
         */
        override fun selectExtend(type: ExtendType) = showExtend(type, ExtendData())
    }

    private inner class TitleBar : ChatWindowTitleBar, TitleBarOwner, ChatWindowTitleBar.LeftArea, ChatWindowTitleBar.TitleBarActions, ChatWindowTitleBar.TitleBarInterceptors {
        /**
         * Each action's key maps to the action and its view, so an action added again under a key
         * replaces the old view.
         */
        private val actions = LinkedHashMap<TitleBarActionKey, Pair<TitleBarAction, View>>()
        /**
         * Every filter here is asked before an action is added, and back, close and action
         * interceptors all land in this one list.
         */
        private val actionFilters = CopyOnWriteArrayList<ItemFilter<TitleBarActionKey>>()
        private var clickFilter: ItemFilter<TitleBarActionKey>? = null
        var countProvider: ChatWindowTitleBar.TitleBarCountProvider? = null
            private set
        private val theme = TitleTheme(TitleTheme.ThemeType.LIGHT)
        override fun getLifecycle() = this@ChatWindowActivity.lifecycle
        override fun getTheme() = theme
        /**
         * The badge is updated at once from the new provider, then again whenever the chat
         * changes.
         */
        override fun setCountProvider(provider: ChatWindowTitleBar.TitleBarCountProvider) {
            countProvider = provider
            setBadgeCount(provider.count())
        }
        override fun getLeftArea() = this
        override fun getActions() = this
        override fun getInterceptors() = this
        override fun setBackInterceptor(interceptor: ItemFilter<TitleBarActionKey>) = addTitleBarInterceptor(interceptor)
        override fun setCloseInterceptor(interceptor: ItemFilter<TitleBarActionKey>) = addTitleBarInterceptor(interceptor)
        override fun setIconSize(size: TitleBarIconSize) = Unit
        override fun setStyle(style: ChatWindowTitleBar.LeftArea.LeftAreaStyle) = Unit
        override fun setBadgeCount(count: Int) {
            // For example, a count of 3 gives "Name (3)"; 0 or a negative count gives just the
            // name.
            titleView.text = title() + if (count > 0) " ($count)" else ""
        }
        override fun getAction(key: TitleBarActionKey) = actions[key]?.first
        override fun getActionOrNull(key: TitleBarActionKey) = actions[key]?.first
        override fun addAction(action: TitleBarAction?, layoutParams: ViewGroup.MarginLayoutParams?) {
            // A null action is ignored, as is one whose key any filter rejects.
            action ?: return
            if (actionFilters.any { it.rejects(action.key) }) return
            val view = TextView(this@ChatWindowActivity).apply {
                if (action is TextTitleBarAction) {
                    text = action.text
                    setTextColor(action.textColor(theme.type))
                }
                // The click reaches the action unless the click filter matches its key; with no
                // click filter, every click goes through.
                setOnClickListener { if (clickFilter?.matches(action.key) != true) action.onClick(it) }
            }
            // The action is set up and bound to its view before any older view under its key is
            // taken off, then shown after its view is added.
            action.onInit()
            action.bindView(view)
            actions.remove(action.key)?.let { actionsView.removeView(it.second) }
            actions[action.key] = action to view
            if (layoutParams != null) actionsView.addView(view, layoutParams) else actionsView.addView(view)
            action.onShow()
        }
        override fun setActionInterceptor(interceptor: ItemFilter<TitleBarActionKey>?) {
            // Clears every filter, back and close interceptors included, before adding the new
            // one. Passing null leaves no filters.
            actionFilters.clear()
            interceptor?.let(::addTitleBarInterceptor)
        }
        override fun setActionClickInterceptor(interceptor: ItemFilter<TitleBarActionKey>?) {
            clickFilter = interceptor
        }
        override fun interceptLeftView(interceptor: NamedFilter<View>) = Unit
        override fun setCustomView(provider: ChatWindowTitleBar.TitleBarCustomView) = Unit
        override fun interceptRightView(interceptor: NamedFilter<View>) {
            // Views that the filter matches are hidden and all others shown, which undoes an
            // earlier call's hiding.
            actions.values.forEach { (_, view) -> view.visibility = if (interceptor.matches(view)) View.GONE else View.VISIBLE }
        }
        override fun interceptMetaInfo(interceptor: NamedFilter<ChatWindowTitleBar.TitleBarMetaInfo>) {
            if (interceptor.matches(ChatWindowTitleBar.TitleBarMetaInfo.CHAT_NAME)) titleView.visibility = View.GONE
        }
        /**
         * The filter also applies to actions already shown: each rejected one loses its view and
         * is disposed.
         */
        override fun addTitleBarInterceptor(interceptor: ItemFilter<TitleBarActionKey>) {
            actionFilters += interceptor
            // filterKeys builds a new map, so removing entries from actions inside this loop is
            // allowed.
            actions.filterKeys { interceptor.rejects(it) }.forEach { (key, pair) ->
                actionsView.removeView(pair.second)
                pair.first.onDispose()
                actions.remove(key)
            }
        }
        override fun removeTitleBarInterceptor(interceptor: ItemFilter<TitleBarActionKey>) {
            // Only future additions are affected: actions removed by this filter do not come back.
            actionFilters -= interceptor
        }
        /**
         * The row that holds the back button, the title and the actions.
         */
        override fun getTitleBarView(): View = actionsView.parent as View
    }

    companion object {
        private const val TAG = "ChatWindowActivity"
        /**
         * The width and height in pixels of each emoji in the popup.
         */
        private const val EMOJI_SIZE = 96
    }
}
