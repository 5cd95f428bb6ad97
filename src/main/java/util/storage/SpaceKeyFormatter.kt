@file:JvmName("SpaceKeyFormatter")

package util.storage

import android.text.TextUtils

import com.ss.android.lark.storage.StorageDomain

/**
 * 拼接 space 名称：{spaceName}.{domain}[.{name}]
 */
fun format(spaceName: String, domain: StorageDomain, name: String?): String =
    if (TextUtils.isEmpty(name)) {
        "$spaceName.${domain.join(".")}"
    } else {
        "$spaceName.${domain.join(".")}.$name"
    }
