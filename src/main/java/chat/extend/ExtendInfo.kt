package chat.extend

import android.content.Context
import android.view.View
import com.ss.android.lark.biz.im.extension.chat_window.keyboard_top.ExtendType

/**
 * A keyboard-top panel of one type: builds its view for the data it is shown with.
 */
class ExtendInfo(val type: ExtendType, val createView: (Context, ExtendData) -> View)
