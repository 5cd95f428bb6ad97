package template

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/** The workplace template page as its components see it. */
interface PageHost {
    fun getPageInfo(): PageInfo?
    fun getRecyclerView(): RecyclerView
    fun getContentView(): View
    fun getFragment(): Fragment
    fun getContext(): Context
}

/** The page shown, by the id that the statistics name it by. */
class PageInfo(val pageId: String)
