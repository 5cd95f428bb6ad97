package com.ss.android.lark.chatthread.view

import com.larksuite.framework.mvp.IView

/**
 * The view of a thread screen, with the callback it calls and the host that shows it.
 */
interface BaseChatThreadView<C : BaseChatThreadView.Callback> : IView<C> {
    interface Callback : IView.IViewDelegate

    interface Host<V>
}
