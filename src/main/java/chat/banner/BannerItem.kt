package chat.banner

import android.view.View

/**
 * A banner of the chat window: its view and the data last bound into it.
 */
class BannerItem<T : BannerPayload>(val view: View, val payload: T?)
