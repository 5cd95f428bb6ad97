package com.ss.android.lark.mail.impl.utils

import com.bytedance.lark.pb.email.client.v1.PriorityType
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper

/** The mail module's strings. */
object MailStringUtils {
    @JvmStatic
    fun getString(resId: Int): String = UIHelper.getString(resId)

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    /** The string of [resId] with each {{key}} put in from [args]. */
    @JvmStatic
    fun formatArgs(resId: Int, args: Map<String, String>): String =
        UIHelper.mustacheFormat(resId, *args.flatMap { listOf(it.key, it.value) }.toTypedArray())

    @JvmStatic
    fun formatOneArg(resId: Int, key: String, value: Any?): String = UIHelper.mustacheFormat(resId, key, value.toString())

    @JvmStatic
    fun formatTwoArgs(resId: Int, key1: String, value1: Any?, key2: String, value2: Any?): String =
        UIHelper.mustacheFormat(resId, key1, value1.toString(), key2, value2.toString())

    /** The string of [resId] with its count put in; "" for a count of 0, when there is nothing to tell. */
    @JvmStatic
    fun getPluralString(resId: Int, count: Int): String = if (count <= 0) "" else formatOneArg(resId, "count", count)

    /** The string of [resId] with {{count}} and {{type}} put in; "" for a count of 0. */
    @JvmStatic
    fun formatString(resId: Int, count: Int, type: String): String =
        if (count <= 0) "" else UIHelper.mustacheFormat(resId, "count", count.toString(), "type", type)

    /** The string of [resId] with {{item}} put in; "" when there is no item to tell of. */
    @JvmStatic
    fun getFormattedString(resId: Int, item: String?): String = if (item.isNullOrEmpty()) "" else formatOneArg(resId, "item", item)

    @JvmStatic
    fun getPriorityText(priority: PriorityType?): String = getString(when (priority) {
        PriorityType.HIGH -> R.string.Mail_Priority_High
        PriorityType.LOW -> R.string.Mail_Priority_Low
        else -> R.string.Mail_Priority_Normal
    })
}
