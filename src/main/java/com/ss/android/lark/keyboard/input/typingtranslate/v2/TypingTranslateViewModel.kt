package com.ss.android.lark.keyboard.input.typingtranslate.v2

import androidx.lifecycle.ViewModel
import com.ss.android.lark.chat.entity.chat.Chat
import translateapi.TypingTranslateViewModelApi

/**
 * Typing translation in one chat, through its service.
 */
class TypingTranslateViewModel(val chat: Chat, val service: TypingTranslateService) : ViewModel(), TypingTranslateViewModelApi
