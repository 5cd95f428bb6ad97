package com.bytedance.ee.bear.document

import android.net.Uri
import androidx.lifecycle.ViewModel

/**
 * The state of one docs page: its link ("https://host/type/token"), and the trace that the page's
 * loading is reported under.
 */
class DocViewModel : ViewModel() {
    var url: String? = null
    var traceId: String? = null

    fun getType(): String? = url?.let { Uri.parse(it).pathSegments.firstOrNull() }

    fun getToken(): String? = url?.let { Uri.parse(it).pathSegments.getOrNull(1) }
}
