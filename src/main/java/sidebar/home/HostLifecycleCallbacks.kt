/*
 * Hooks that the sidebar fragment calls on its child view, in this order: onHostViewCreated once
 * the host exists, onHostResume on each resume, onHostActivityResult, onDestroyView at teardown,
 * and reload on refresh or injection.
 */
package sidebar.home

import android.content.Intent

/**
 * 宿主 [SidebarHomeTreeFragment] 的生命周期回调接口。
 * 子视图通过此接口的默认空实现参与宿主生命周期。
 */
interface HostLifecycleCallbacks {

    fun onHostViewCreated(host: SidebarHost) {}

    fun onHostResume() {}

    /**
     * 宿主 [SidebarHomeTreeFragment.onActivityResult] 回调。
     */
    fun onHostActivityResult(host: SidebarHost, requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onDestroyView() {}

    fun reload(host: SidebarHost) {}

}
