package recommendapi

import com.bytedance.lark.pb.search.v1.Scene
import com.ss.android.lark.pb.urecommend.SectionEntityType

/**
 * A source of search recommendations: the scene and sections that it asks for, and its cache.
 */
interface ControlEventHolder {
    fun getSceneType(): Scene.Type

    fun getSectionTypes(): List<SectionEntityType>

    fun isCacheEnabled(): Boolean

    fun getCacheKey(): String
}
