package sidebar.home

import androidx.fragment.app.Fragment
import viewmodel.SidebarViewModel
import ability.UserComponentAbility

/**
 * 宿主引用容器。
 * 持有 [SidebarHomeTreeFragment] 的引用和 [UserComponentAbility] 实例。
 */
class SidebarHost(
    val fragment: Fragment,
    val componentAbility: UserComponentAbility
) {
    /** ViewModel 由宿主统一托管，子视图共享 */
    var viewModel: SidebarViewModel? = null
}
