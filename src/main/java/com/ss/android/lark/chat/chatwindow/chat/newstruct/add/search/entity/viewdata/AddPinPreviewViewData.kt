package com.ss.android.lark.chat.chatwindow.chat.newstruct.add.search.entity.viewdata

import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.icon.PinIcon

/** What the user picked to pin: a document of the drive or a link, with its own data [T]. */
abstract class AddPinPreviewViewData<T>(val data: T)

/** A document to pin: its title and its kind. */
class SpacePinPreviewViewData(val title: String, val docType: Int) : AddPinPreviewViewData<String>(title) {
    companion object {
        const val DOC_TYPE_DOC = 1

        @JvmStatic
        fun iconTypeOf(docType: Int) = if (docType == DOC_TYPE_DOC) PinIcon.ChatPinIconType.DOC else PinIcon.ChatPinIconType.UNKNOWN
    }
}

/** A link to pin. */
class UrlPinPreviewViewData(val url: String) : AddPinPreviewViewData<String>(url)
