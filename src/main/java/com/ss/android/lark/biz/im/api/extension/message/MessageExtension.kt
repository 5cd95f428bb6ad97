/*
 * A message extension point that supplies the message parsers and the text interceptors.
 */
package com.ss.android.lark.biz.im.api.extension.message

import com.ss.android.lark.coremd.base.parse.MessageParser
import extension.ExtensionBase

/**
 * 消息扩展点
 */
interface MessageExtension : ExtensionBase {

    val parsers: List<MessageParser>

    val interceptors: List<Interceptor2>
}
