package chat.banner

import android.view.View

/**
 * The data of a chat window banner, bound into the banner's view.
 */
fun interface BannerPayload {
    fun bindTo(view: View)
}
