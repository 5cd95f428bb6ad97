/*
 * Maps a SharedPreferences name to its XML file beside the app's files directory, with weight 1;
 * equality and hashCode use the name and the Biz.
 */
package com.obralix.lark.platform.component.storage.clean.resource

import android.content.Context
import bizresource.BizResource
import com.ss.android.lark.diskmanage.Biz
import com.obralix.lark.platform.component.storage.clean.PersistentResource

/**
 * Define SharedPreferences resources
 *
 */
class SPFileResource(val spName: String, override val biz: Biz) : PersistentResource, BizResource {

    override fun hashCode(): Int {
        var result = spName.hashCode()
        result = 31 * result + biz.hashCode()
        return result
    }

    /**
     * filesDir.parent is the app data directory, so spName "settings" resolves to
     * <dataDir>/shared_prefs/settings.xml.
     */
    override fun getFilePaths(context: Context): List<String> {
        return listOf(context.filesDir.parent + "/shared_prefs/$spName.xml")
    }

    override fun progressWeight(): Long {
        return 1
    }

    /**
     * Two resources with the same spName but a different Biz are not equal, so both can stay in
     * one set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SPFileResource) return false

        if (spName != other.spName) return false
        if (biz != other.biz) return false

        return true
    }

}
