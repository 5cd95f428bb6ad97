package com.ss.android.vc.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The meeting's loading indicator, spinning while it shows.
 */
class VCLoadingLottieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs)
