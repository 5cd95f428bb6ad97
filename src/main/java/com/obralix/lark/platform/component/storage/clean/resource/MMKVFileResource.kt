/*
 * Maps a named MMKV store to its two files under the MMKV root directory, so cleanup removes the
 * data together with its check file; equality and hashCode use the name and the Biz.
 */
package com.obralix.lark.platform.component.storage.clean.resource

import android.content.Context
import bizresource.BizResource
import com.ss.android.lark.diskmanage.Biz
import com.obralix.lark.platform.component.storage.clean.PersistentResource
import com.tencent.mmkv.MMKV

/**
 * Define MMKV resources
 *
 */
class MMKVFileResource(val name: String, override val biz: Biz) : PersistentResource, BizResource {

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + biz.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MMKVFileResource) return false

        if (name != other.name) return false
        if (biz != other.biz) return false

        return true
    }

    /**
     * Reports a weight of 2, twice the SharedPreferences resource, matching its two files.
     */
    override fun progressWeight(): Long {
        return 2
    }

    /**
     * For example, name "cfg" yields [root/cfg, root/cfg.crc], where root comes from
     * MMKV.getRootDir().
     */
    override fun getFilePaths(context: Context): List<String> {
        // {name}.crc is a check file for file content
        val path = MMKV.getRootDir() + "/" + name
        return listOf(path, "${path}.crc")
    }

}
