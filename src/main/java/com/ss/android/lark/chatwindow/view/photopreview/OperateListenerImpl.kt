package com.ss.android.lark.chatwindow.view.photopreview

import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.widget.photo.preview.callback.OperateListener

/**
 * What a photo previewed from a chat may do, by its chat.
 */
class OperateListenerImpl(val chat: Chat) : OperateListener
