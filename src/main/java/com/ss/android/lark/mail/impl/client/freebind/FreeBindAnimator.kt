package com.ss.android.lark.mail.impl.client.freebind

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider

/**
 * The free-bind entry's show animation, and the provider and address forms that its statistics use.
 */
object FreeBindAnimator {
    /** Fades the entry in, then lifts the provider list into place. */
    @JvmStatic
    fun animate(layout: View, list: RecyclerView) {
        layout.alpha = 0f
        layout.animate().alpha(1f).setDuration(200).start()
        list.translationY = list.resources.displayMetrics.density * 24
        list.animate().translationY(0f).setDuration(200).start()
    }

    /** The provider as statistics name it. */
    @JvmStatic
    fun toOAuthProvider(provider: String?): String = when (provider) {
        TripartiteProvider.Gmail.name -> "gmail"
        TripartiteProvider.Office365.name, TripartiteProvider.Office365CN.name -> "office_365"
        TripartiteProvider.Outlook.name -> "outlook"
        else -> "other"
    }

    @JvmStatic
    fun getReportMailType(provider: String?): String = toOAuthProvider(provider)

    /** Only the domain of the typed address is reported, never the mailbox name. */
    @JvmStatic
    fun getReportAddress(field: EditText): String = field.text?.toString().orEmpty().substringAfter('@', "")
}
