/*
 * Describes a fixed list of file paths, tagged with a Biz, as one persistent resource that cleanup
 * code resolves to paths; equality and hashCode use only the path list and the Biz.
 */
package com.obralix.lark.platform.component.storage.clean.resource

import android.content.Context
import bizresource.BizResource
import com.ss.android.lark.diskmanage.Biz
import com.obralix.lark.platform.component.storage.clean.PersistentResource

/**
 * Define file resources
 *
 */
open class FileCleanResource(val filePaths: List<String>, override val biz: Biz) : PersistentResource, BizResource {

    /**
     * Wraps one path in a one-element list, so the result equals a resource built from
     * listOf(thatPath) with the same Biz.
     */
    constructor(filePath: String, biz: Biz) : this(listOf(filePath), biz)

    override fun hashCode(): Int {
        var result = filePaths.hashCode()
        result = 31 * result + biz.hashCode()
        return result
    }

    override fun toString() = "paths:$filePaths, biz:$biz, weight:${progressWeight()}"

    /**
     * List equality is order-sensitive, so ["a","b"] and ["b","a"] differ; any subclass instance
     * passes the type check, so one with equal paths and Biz also counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileCleanResource) return false

        if (filePaths != other.filePaths) return false
        if (biz != other.biz) return false

        return true
    }

    /**
     * The context is ignored; the stored paths come back unchanged.
     */
    override fun getFilePaths(context: Context): List<String> {
        return filePaths
    }

}
