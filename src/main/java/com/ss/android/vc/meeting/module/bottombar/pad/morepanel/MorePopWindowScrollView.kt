package com.ss.android.vc.meeting.module.bottombar.pad.morepanel

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * The scroll view of the more panel's popup.
 */
class MorePopWindowScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs)
