/*
 * Shows a sidebar view made by a ViewFactory from Koin and passes its own lifecycle on to that
 * view through HostLifecycleCallbacks. onCreateView sets the callback first. onViewCreated then
 * builds a SidebarHost around this fragment, gives it an activity-scoped SidebarViewModel and
 * hands it to the callback. Any event that needs the host is dropped until then. On
 * pull-to-refresh the fragment reloads the child, asks the ViewModel to refresh, and stops the
 * parent DocTabFragment's RefreshLayout on success or failure. User online and offline events go
 * to OwnerChecker.
 */
package sidebar.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ss.android.lark.passportc.api.OwnerChecker
import com.ss.android.lark.passportc.convention.PassportConventionHelper
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.findActivity
import dagger.hilt.android.dwarf.DwarfInjectPoint
import viewmodel.SidebarViewModel
import ability.UserComponentAbility
import homepage.CommentInterceptor
import homepage.DocTabFragment
import homepage.GalleryRouter
import userscope.UserScopeView
import component.ParentComponent
import event.UserEvent
import org.koin.java.KoinJavaComponent
import refresh.RefreshLayout
import factory.ViewFactory
import logging.Logger

@DwarfInjectPoint(parent = ParentComponent::class)
class SidebarHomeTreeFragment : SidebarBaseFragment(), UserScopeView, CommentInterceptor {

    /**
     * Uses the activity's session when the activity is a UserScopeView; otherwise it asks
     * PassportConventionHelper for this fragment's session.
     */
    override val userSession: UserSession
        get() = try {
            val activity = activity ?: null
            if (activity is UserScopeView) activity.userSession else PassportConventionHelper.sessionOf(this)
        } catch (e: Exception) {
            // fall back to the session of a default UserComponentAbility
            UserComponentAbility().fallbackSession()
        }

    /**
     * Runs the base context through findActivity. It stays null while the fragment has no context,
     * and then onCreateView returns no view.
     */
    override fun getContext(): Context? = super.getContext()?.let { findActivity(it) }

    /**
     * Stays null until onViewCreated, so each forward that needs it uses a safe call and skips the
     * event before then.
     */
    private var host: SidebarHost? = null
    private var callback: HostLifecycleCallbacks? = null

    /**
     * Taken from the parent DocTabFragment; it stays null when the parent is any other fragment,
     * and then a refresh is never finished here.
     */
    private var refreshLayout: RefreshLayout? = null

    /**
     * Runs on view creation and whenever the fragment becomes visible. When the parent is not a
     * DocTabFragment, the field keeps its previous value.
     */
    private fun resolveDocTabParent() {
        if (parentFragment is DocTabFragment) {
            refreshLayout = (parentFragment as DocTabFragment).getRefreshLayout()
        }
    }

    /**
     * GalleryRouter injection always runs, but the reload only happens once onViewCreated has
     * created the host.
     */
    override fun injectDependencies() {
        GalleryRouter.inject(this)
        host?.let { callback?.reload(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            resolveDocTabParent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback was already set in onCreateView, which runs earlier, so it can receive this
        // host below.
        host = SidebarHost(this, UserComponentAbility(this))
        // Scoped to the activity, so other fragments of the same activity share this instance; it
        // is null when the fragment has no activity.
        host?.viewModel = activity?.let { ViewModelProvider(it).get(SidebarViewModel::class.java) }

        // The ViewModel is assigned before this call, so the child can read host.viewModel inside
        // onHostViewCreated.
        host?.let { callback?.onHostViewCreated(it) }

        resolveDocTabParent()
    }

    override fun onResume() {
        super.onResume()
        callback?.onHostResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that arrives before onViewCreated is not forwarded to the child.
        val h = host ?: return
        callback?.onHostActivityResult(h, requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val ctx = context ?: return null
        val view = KoinJavaComponent.get<ViewFactory>(ViewFactory::class.java).createView(ctx, UserComponentAbility(this))
        // The factory's view must implement both HostLifecycleCallbacks and View, because the
        // fragment returns that same object as its view.
        callback = view as? HostLifecycleCallbacks
        return callback as View
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The child view's teardown runs with the fragment's view, before onCreateView makes a
        // new one.
        callback?.onDestroyView()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * The child reloads first, then the ViewModel refreshes. Both the success and failure
     * callbacks call finishRefresh, so the spinner stops either way.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        host?.let { callback?.reload(it) }
        // 下拉刷新时触发 ViewModel 侧边栏数据刷新
        host?.viewModel?.refresh(object : SidebarViewModel.RefreshCallback {
            override fun onRefreshSuccess() {
                Logger.info("SidebarHomeTreeFragment", "onRefreshSuccess")
                this@SidebarHomeTreeFragment.refreshLayout?.finishRefresh()
            }

            override fun onRefreshFail(t: Throwable) {
                Logger.info("SidebarHomeTreeFragment", "onRefreshFail: $t")
                this@SidebarHomeTreeFragment.refreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * Each user event is passed to OwnerChecker together with this fragment; the same holds for
     * the three methods below.
     */
    override fun onUserOnline(event: UserEvent) {
        OwnerChecker.onUserOnline(this, event)
    }

    override fun onUserOffline(event: UserEvent) {
        OwnerChecker.onUserOffline(this, event)
    }

    override fun afterUserOnline(event: UserEvent) {
        OwnerChecker.afterUserOnline(this, event)
    }

    override fun afterUserOffline(event: UserEvent) {
        OwnerChecker.afterUserOffline(this, event)
    }

    companion object
}
