package com.ss.android.lark.chat.chatwindow.chat.v2.push

/** The presenter of a thread screen's input. */
interface InputPresenter
