/*
 * Holds a group announcement pinned in a chat, with its url, a preview hang point, an open-doc
 * flag and the parsed announcement. The companion turns a protobuf Chat.Announcement into a
 * ChatAnnouncement and builds its announcement url, and the payload methods then copy, log and
 * diff it for the pin list.
 */
package chat.pin2

import android.text.TextUtils
import chat.pincard.PinCardUtils
import com.bytedance.lark.pb.basic.v1.Chat
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinPayload
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint
import com.ss.android.lark.chat.entity.chat.ChatAnnouncement
import com.ss.android.lark.parser.internal.ChatParser

class AnnouncementPinPayload(
    id: Long,
    val url: String?,
    var previewHangPoint: PinUrlPreviewHangPoint?,
    val openDoc: Boolean,
    val chatAnnouncement: ChatAnnouncement?,
) : PinPayload(
    id = id,
    type = PinType.ANNOUNCEMENT_PIN
) {

    companion object {
        @JvmStatic
        fun String.buildAnnouncementUrl(chatId: String): String {
            // For doc url "d" and chat id "7" the result is
            // "d?open_type=announce&chat_id=7&from=group_announcement"; an empty receiver comes
            // back unchanged, with no query added.
            return if (!TextUtils.isEmpty(this)) {
                "$this?open_type=announce&chat_id=$chatId&from=group_announcement"
            } else {
                this
            }
        }

        @JvmStatic
        fun Chat.Announcement.toChatAnnouncement(chatId: String?): ChatAnnouncement? {
            // Without a chat id no ChatAnnouncement is built, and callers get null.
            if (chatId == null) {
                return null
            }
            return ChatAnnouncement().apply {
                setChatId(chatId)
                content = ChatParser.parseAnnouncementContent(this@toChatAnnouncement)
                updateTime = update_time
                lastEditorId = last_editor_id
                docUrl = this@toChatAnnouncement.doc_url
                // docUrl keeps the raw doc_url while announceUrl gets the query built above, so
                // the two differ whenever doc_url is not empty.
                announceUrl = this@toChatAnnouncement.doc_url.buildAnnouncementUrl(chatId)
                useOpenDoc = use_opendoc
            }
        }
    }

    override fun toLogString(): String {
        return "${super.toLogString()} cardEntity=${PinCardUtils.toLogString(previewHangPoint)} )"
    }

    override fun canPreview(): Boolean {
        return true
    }

    override fun copy(): PinPayload {
        return AnnouncementPinPayload(
            id = id,
            url = url,
            previewHangPoint = previewHangPoint?.let { PinUrlPreviewHangPoint(it) },
            openDoc = openDoc,
            chatAnnouncement = chatAnnouncement
        )
    }

    override fun isRemovable(): Boolean {
        return true
    }

    override fun isContentSame(diffable: PinPayload): Boolean {
        if (this === diffable) {
            return true
        }

        if (diffable !is AnnouncementPinPayload) return false

        if (url != diffable.url) return false

        if (openDoc != diffable.openDoc) return false

        // When this side has no hang point the check is skipped, so a null here never fails the
        // comparison, even if the other side has one.
        if (previewHangPoint?.isContentSame(diffable.previewHangPoint) == false) return false

        // The announcement is compared only by updateTime, and two payloads with no announcement
        // match here.
        if (chatAnnouncement?.updateTime != diffable.chatAnnouncement?.updateTime) return false

        return super.isContentSame(diffable)
    }

    override fun isItemSame(diffable: PinPayload): Boolean {
        if (diffable !is AnnouncementPinPayload) return false
        return super.isItemSame(diffable)
    }
}
