/*
 * Builds a tab whose view is a pull-to-refresh layout around a frame container, and puts the
 * sidebar home tree into that container once. A pull hands the refresh to whatever
 * SidebarBaseFragment sits in the container at that moment. The layout is held only from view
 * creation to view destruction, so getRefreshLayout returns null outside that span.
 */
package homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.saxmsa667.R
import refresh.RefreshLayout
import sidebar.home.SidebarBaseFragment
import sidebar.home.SidebarHomeTreeFragment
import sidebar.home.SidebarRefreshHeader

/** The docs tab: the sidebar's home tree under a pull-to-refresh layout that refreshes it. */
class DocTabFragment : BaseTabFragment() {
    private var refreshLayout: RefreshLayout? = null

    fun getRefreshLayout(): RefreshLayout? = refreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = RefreshLayout(requireContext())
        layout.setRefreshHeader(SidebarRefreshHeader(requireContext()))
        layout.setRefreshContent(FrameLayout(requireContext()).apply { id = R.id.doc_tab_content })
        // The child is looked up at refresh time, so a child that is not a SidebarBaseFragment
        // gets no call.
        layout.setOnRefreshListener { (childFragmentManager.findFragmentById(R.id.doc_tab_content) as? SidebarBaseFragment)?.onRefresh(it) }
        refreshLayout = layout
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored child is already in the container, so adding again would stack a second tree.
        if (childFragmentManager.findFragmentById(R.id.doc_tab_content) == null) {
            childFragmentManager.beginTransaction().add(R.id.doc_tab_content, SidebarHomeTreeFragment()).commitNow()
        }
    }

    override fun onDestroyView() {
        // Drops the destroyed view's layout while the fragment lives on.
        refreshLayout = null
        super.onDestroyView()
    }
}
