/*
 * Declares a message resource preload task. It reports whether it should run, whether it runs in
 * the background and whether it is enabled, and it exposes the message types it supports, its
 * resource keys and two preload entry points.
 */
package com.ss.android.lark.biz.im.api.extension.message

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo

/**
 * 消息资源预下载
 */
interface IMessageResourcePreloadTask {

    /**
     * 是否需要预下载
     */
    val shouldPreload: Boolean

    val name: String

    fun preload(messageInfoList: Set<MessageInfo>): Boolean

    /**
     * 是否是后台下载
     */
    val isPreloadInBackground: Boolean

    /**
     * 功能是否打开
     */
    val isEnabled: Boolean

    /**
     * 资源key
     */
    fun getResourceKeys(): Set<String>

    /**
     * 支持的类型
     */
    fun supportsType(type: Message.Type): Boolean

    /**
     * This nullable overload takes an optional callback for a string-keyed map.
     * BaseResourcePreloadTask routes it to the single-argument form.
     */
    fun preload(messageInfoList: Set<MessageInfo>?, callback: IGetDataCallback<Map<String, String>?>?): Boolean

    @Target(AnnotationTarget.TYPE, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Scene {
        companion object
    }
}
