package sidebar.home

import ability.UserComponentAbility
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import viewmodel.SidebarViewModel
import wiki.home.HomeLibraryIdFetcher

/**
 * The docs sidebar's home tree: the user's wiki library ("My Library") at its root, shown from the
 * user's cache at once and from the sidebar's data once that is looked up.
 */
class SidebarHomeTreeView(context: Context, private val ability: UserComponentAbility) : LinearLayout(context), HostLifecycleCallbacks {
    private val library = TextView(context).apply { id = R.id.sidebar_home_library }

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.docs_sidebar_home_title) })
        addView(library)
    }

    override fun onHostViewCreated(host: SidebarHost) {
        reload(host)
        val viewModel = host.viewModel ?: return
        viewModel.ability = ability
        viewModel.libraryId.observe(host.fragment.viewLifecycleOwner, ::show)
        viewModel.refresh(object : SidebarViewModel.RefreshCallback {
            override fun onRefreshSuccess() {}

            override fun onRefreshFail(t: Throwable) = library.setText(R.string.docs_sidebar_home_load_failed)
        })
    }

    override fun reload(host: SidebarHost) {
        HomeLibraryIdFetcher.getLibraryId(ability)?.let(::show)
    }

    private fun show(libraryId: String) {
        library.text = context.getString(R.string.docs_sidebar_home_my_library, libraryId)
    }
}
