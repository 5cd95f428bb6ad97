/*
 * Builds a ChatViewModel from the context, init data, bundle, container and dependency given to
 * the constructor, and rejects every other ViewModel class.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.component.message

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ss.android.lark.chat.chatwindow.chat.v2.push.ChatContainer

import chatbundle.ChatBundle
import chatinit.ChatWindowInitData

class ChatViewModelFactory(private val context: Context,
                           private val chatWindowInitData: ChatWindowInitData,
                           private val chatBundle: ChatBundle,
                           private val chatContainer: ChatContainer,
                           private val dependency: ChatDependency
) :
        ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The match is by exact class equality, so a subclass of ChatViewModel falls through to
        // the exception.
        if (ChatViewModel::class.java == modelClass) {
            // The cast holds because modelClass was just shown to equal ChatViewModel, so T is
            // ChatViewModel.
            @Suppress("UNCHECKED_CAST")
            return ChatViewModel(chatWindowInitData, context, chatBundle, chatContainer, dependency) as T
        }
        throw UnsupportedOperationException("module class:$modelClass not support")
    }
}
