/*
 * Owns the chat title bar. Callers add or remove ItemFilter interceptors over action keys, and can
 * get the title bar view, which may be null.
 */
package chat.window

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.biz.im.api.extension.chat_window.TitleBarActionKey

interface TitleBarOwner: LifecycleOwner {
    fun addTitleBarInterceptor(interceptor: ItemFilter<TitleBarActionKey>)
    fun removeTitleBarInterceptor(interceptor: ItemFilter<TitleBarActionKey>)
    fun getTitleBarView() : View?
}
