package com.ss.android.lark.biz.im.extension.message_action;

import android.view.View;

import com.ss.android.lark.chat.base.view.vo.message.MessageContentVO;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;

import chat.vo.AbsMessageVO;
import dependency.ChatDependency;

/**
 * What a message's menu acts on: the message, whether the menu may show, and how it shows.
 */
public interface MessageActionContext {
    boolean isMenuEnabled();

    <T extends MessageContentVO<?>> void showMessageMenu(View view, AbsMessageVO<T> cardActionHandler);

    MessageInfo getMessageInfo();

    AbsMessageVO<?> getMessageVO();

    boolean isGoAheadEnabled();

    Message getMessage();

    <T extends ChatDependency> T get();
}
