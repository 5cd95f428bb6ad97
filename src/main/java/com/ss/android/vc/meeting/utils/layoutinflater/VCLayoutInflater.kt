package com.ss.android.vc.meeting.utils.layoutinflater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates the meeting's layouts; the layout type says what the layout is for.
 */
class VCLayoutInflater(private val inflater: LayoutInflater) {
    enum class LayoutType { ListItem }

    fun inflate(resId: Int, parent: ViewGroup?, attach: Boolean, type: LayoutType? = null): View = inflater.inflate(resId, parent, attach)

    companion object {
        @JvmStatic
        fun getImpl(context: Context) = VCLayoutInflater(LayoutInflater.from(context))
    }
}
