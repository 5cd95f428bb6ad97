/*
 * Gives preload tasks defaults: every flag is true, and the nullable preload overload forwards to
 * the subclass's single-argument preload.
 */
package com.ss.android.lark.biz.im.api.extension.message

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.message.MessageInfo

/**
 * 资源预下载任务的基础实现
 */
abstract class BaseResourcePreloadTask(val loadTaskContext: CommentInterceptor) :
    IMessageResourcePreloadTask {

    /**
     * A null set returns false without preloading, and the callback is never invoked here.
     */
    override fun preload(messageInfoList: Set<MessageInfo>?, callback: IGetDataCallback<Map<String, String>?>?): Boolean {
        return if (messageInfoList != null) preload(messageInfoList) else false
    }

    override val isEnabled: Boolean
        get() = true

    override val shouldPreload: Boolean
        get() = true

    override val isPreloadInBackground: Boolean
        get() = true
}
