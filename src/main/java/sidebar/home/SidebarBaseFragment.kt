package sidebar.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import refresh.RefreshLayout

/** A page of the docs sidebar: injected when it is made, refreshed by the docs tab's pull. */
abstract class SidebarBaseFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
    }

    open fun injectDependencies() {}

    abstract fun onRefresh(refreshLayout: RefreshLayout)

    abstract fun onLoadMore(refreshLayout: RefreshLayout)
}
