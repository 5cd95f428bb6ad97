package chat.pin

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import chat.pin2.AddPinPayload
import chat.pin2.ChatEntrancePinPayload
import chat.pin2.UrlPinPayload
import chat.pin2.MessagePinPayload
import chat.pin2.TopNoticePinPayload
import chat.pin2.TopNoticePinPayload.Companion.extractTopNotice
import chat.window.ChatWindowContext
import chat.window.ChatWindowPlugin
import chat.window.InitParams
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.topnoticemessage.message.TopNoticeMsgType
import com.ss.android.lark.integrator.im.ImModule
import com.ss.android.lark.log.Log
import com.ss.android.lark.pin.PinModule
import com.ss.android.lark.pin.impl.entity.Pin
import com.ss.android.lark.saxmsa667.R
import topnotice.TopNotice

/**
 * The chat window's pin bar: the chat's announcement as its top notice, its pinned messages and links,
 * the entrance to its pin list and the entry of adding pins, in the pins' order; shown again each time
 * the window resumes.
 */
class ChatPinPlugin : ChatWindowPlugin {
    private var window: ChatWindowContext? = null
    private var chat: Chat? = null
    var pins: List<ChatPin> = emptyList()
        private set

    override fun onAttach(chatWindow: ChatWindowContext, initParams: InitParams) {
        window = chatWindow
        chat = initParams.chat ?: return
        load()
    }

    override fun onResume() = load()

    private fun load() {
        val chat = chat ?: return
        PinModule.instance.pinService.getPins(chat.id, object : IGetDataCallback<List<Pin>> {
            override fun onError(err: ErrorResult) = Log.w(TAG, "pins of ${chat.id}: ${err.debugMsg}")

            override fun onSuccess(data: List<Pin>) = PinModule.instance.pinService.getUrlPins(chat.id, object : IGetDataCallback<List<UrlPinPayload>> {
                override fun onError(err: ErrorResult) = Log.w(TAG, "links pinned in ${chat.id}: ${err.debugMsg}")

                override fun onSuccess(links: List<UrlPinPayload>) = show(buildPins(chat, data, links))
            })
        })
    }

    private fun show(pins: List<ChatPin>) {
        this.pins = pins
        val window = window ?: return
        if (pins.isEmpty()) return window.getBannerHost().removeBanner(BANNER_PIN)
        val bar = LinearLayout(window.context)
        pins.forEach { pin -> bar.addView(TextView(window.context).apply { text = textOf(pin); setOnClickListener { open(it, pin) } }) }
        // the bar scrolls, so that its last entries stay reachable on a narrow screen
        window.getBannerHost().showBanner(BANNER_PIN, HorizontalScrollView(window.context).apply { addView(bar) })
    }

    private fun textOf(pin: ChatPin): CharSequence {
        val context = window!!.context
        return when (val payload = pin.pinPayload) {
            is ChatEntrancePinPayload -> context.getString(R.string.pin_entrance, payload.count)
            is AddPinPayload -> context.getString(R.string.pin_add)
            is UrlPinPayload -> payload.title ?: payload.url ?: ""
            is MessagePinPayload -> payload.message?.let { CalcScrollPosConf.getInstance().getMessageDigestProvider().getDigest(context, it, true, 0) } ?: ""
            else -> pin.extractTopNotice()?.content?.toString() ?: ""
        }
    }

    /** The entrance opens the pin list, a pinned message its place in the chat. */
    private fun open(view: View, pin: ChatPin) {
        val chatId = chat?.id ?: return
        when (val payload = pin.pinPayload) {
            is ChatEntrancePinPayload -> ImModule.openLink(view.context, PIN_LIST_PATH, "chatId" to chatId)
            is AddPinPayload -> ImModule.openLink(view.context, "chat/pin/add", "chatId" to chatId)
            is UrlPinPayload -> payload.url?.let { ImModule.openLink(view.context, "web", "url" to it) }
            is MessagePinPayload -> ImModule.openLink(view.context, "chat/open", "chatId" to chatId, "position" to payload.message?.position)
        }
    }

    override fun onStop() = Unit

    companion object {
        private const val TAG = "ChatPinPlugin"
        const val BANNER_PIN = 8
        private const val PIN_LIST_PATH = "chat/pin/list"
        /** Message pins shown in the bar, the latest first; the rest are in the pin list. */
        private const val BAR_MESSAGE_PINS = 3

        /**
         * The pins of [chat]'s bar: its announcement, its latest pinned messages, its pinned [links], the
         * entrance to all its [pins], and the entry of adding pins for a user who may.
         */
        @JvmStatic
        fun buildPins(chat: Chat, pins: List<Pin>, links: List<UrlPinPayload>): List<ChatPin> {
            val chatId = chat.id.toLongOrNull() ?: -1
            val result = ArrayList<ChatPin>()
            if (!chat.announcement.isNullOrEmpty()) {
                result += TopNoticePinPayload.createTopNoticePin(chatId, TopNotice(TopNoticeMsgType.Announcement, chat.announcement, null))
            }
            pins.take(BAR_MESSAGE_PINS).forEachIndexed { index, pin ->
                result += ChatPin(pin.message.position.toLong(), PinType.MESSAGE_PIN, chatId, pin.timeStamp, false, pin.operator, null, index + 1L, 0L,
                    MessagePinPayload(pin.message.position.toLong(), pin.message, pin.operator, 0), null)
            }
            links.forEachIndexed { index, link ->
                result += ChatPin(link.id, PinType.URL_PIN, chatId, -1L, false, null, null, BAR_MESSAGE_PINS + 1L + index, 0L, link, null)
            }
            if (pins.isNotEmpty()) result += ChatEntrancePinPayload.createEntrance(chatId, pins.size.toLong())
            ChatPin.fromChat(chat).takeIf { (it.pinPayload as AddPinPayload).enableAdd }?.let { result += it }
            return result.sorted()
        }
    }
}
