/*
 * Gives the recommendation view fixed resource ids: the group search placeholder string and the
 * neutral no-content illustration.
 */
package search.recommend

import android.view.View
import com.ss.android.lark.general.search.fragment.common.recommend.ControlEventHolder
import com.ss.android.lark.app.R
import recommendapi.LobbyStateListenerHolder

class SearchRecommendDelegate(
    private val view: View,
    private val listView: ControlEventHolder
) : LobbyStateListenerHolder {

    override fun getPlaceholderTextRes(): Int {
        return R.string.Lark_Search_SearchGroupPlaceholder
    }

    override fun getEmptyIconRes(): Int {
        return R.drawable.illustration_empty_neutral_no_content
    }
}
