package com.ss.android.lark.calendar.impl.features.calendars.subscribe.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ss.android.lark.saxmsa667.R

/**
 * The subscribe button of a calendar row: its word and look follow its mode.
 */
class SubscribeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    enum class ButtonMode(val textRes: Int) {
        SUBSCRIBE(R.string.Calendar_SubscribeCalendar_Subscribe),
        UNSUBSCRIBE(R.string.Calendar_SubscribeCalendar_Unsubscribe),
        PRIVATE(R.string.Calendar_SubscribeCalendar_Private),
        LOADING(R.string.Calendar_Common_Loading)
    }

    var mode: ButtonMode = ButtonMode.SUBSCRIBE
        private set

    init {
        setBackgroundResource(R.drawable.calendar_subscribe_button_bg)
        setTextColor(ContextCompat.getColorStateList(context, R.color.calendar_subscribe_button_text))
        setMode(ButtonMode.SUBSCRIBE)
    }

    fun setMode(mode: ButtonMode) {
        this.mode = mode
        setText(mode.textRes)
        // Subscribed, private and loading buttons look pressed down; only SUBSCRIBE looks active.
        isActivated = mode == ButtonMode.SUBSCRIBE
    }
}
