/*
 * Declares the banner surface of a chat window, where every banner is addressed by a BannerType
 * int. Callers show a view, bind a payload, update, remove or dismiss a banner by that key, and
 * register listeners that are told of a dismissal.
 */
package chat.window

import android.view.View
import androidx.lifecycle.LifecycleOwner
import chat.banner.BannerItem
import chat.banner.BannerPayload
import chat.contract.MessageViewContract
import com.ss.android.lark.biz.im.extension.chat_window.banner.BannerType

interface BannerController:LifecycleOwner,MessageViewContract{
    fun dismissBanner(@BannerType bannerType: Int)
    fun bindBannerData(@BannerType type: Int, data: BannerPayload)
    fun addDismissListener(callback: BannerDismissListener)
    fun removeBanner(@BannerType key: Int)
    fun showBanner(@BannerType type: Int, view: View)
    fun updateBanner(@BannerType key: Int, banner: BannerItem<*>)

    /**
     * Dismiss listeners are ChatWindowMarker types, the marker used for chat window callbacks.
     */
    interface BannerDismissListener: ChatWindowMarker {
        fun onDismiss()
    }
}
