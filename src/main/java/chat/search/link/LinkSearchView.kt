package chat.search.link

import com.ss.android.lark.chat.search.detail.base.ChatSearchView

/**
 * The view of a chat's link search: how many results it shows, and its stage.
 */
interface LinkSearchView : ChatSearchView {
    fun getResultCount(): Int

    fun onStageChanged(stage: Int)

    fun isSecondaryStage(): Boolean
}
