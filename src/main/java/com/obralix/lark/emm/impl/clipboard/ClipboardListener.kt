package com.obralix.lark.emm.impl.clipboard

import android.app.Activity
import android.content.Intent

interface ClipboardListener {
    /** Whether the listener consumed the jump to [intent]. */
    fun onIntercept(intercept: Boolean, intent: Intent, currentActivity: Activity): Boolean
}
