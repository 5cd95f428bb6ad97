package com.ss.android.lark.storage

/** The business a stored item belongs to, as a path of names from the outermost one in. */
class StorageDomain(vararg val names: String) {
    fun join(separator: String): String = names.joinToString(separator)
}
