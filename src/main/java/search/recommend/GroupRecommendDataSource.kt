/*
 * Describes the recommendation request for the chat search scene. It asks for a single section
 * that is limited to group chat entities. Caching is switched off, even though a fixed cache key
 * is still supplied.
 */
package search.recommend

import com.bytedance.lark.pb.search.v1.Scene
import com.ss.android.lark.general.search.fragment.common.recommend.IconAdapterHost
import com.ss.android.lark.pb.urecommend.SectionEntityType
import com.ss.android.lark.pb.usearch.SearchEntityType
import recommendapi.ControlEventHolder

/**
 * 群聊推荐数据源
 */
class GroupRecommendDataSource(
    private val viewModel: IconAdapterHost
) : ControlEventHolder {

    override fun getSceneType(): Scene.Type {
        return Scene.Type.SEARCH_CHATS
    }

    override fun getSectionTypes(): List<SectionEntityType> {
        val sectionTypes = ArrayList<SectionEntityType>()
        // The single section lists only GROUP_CHAT as its entity type, so no other entity kinds
        // are requested.
        sectionTypes.add(SectionEntityType.Builder().entityTypes(mutableListOf(SearchEntityType.GROUP_CHAT)).build())
        return sectionTypes
    }

    override fun isCacheEnabled(): Boolean {
        return false
    }

    /**
     * The key is a constant string, returned even though isCacheEnabled reports false.
     */
    override fun getCacheKey(): String {
        return "recommend.group.cache.key"
    }
}
