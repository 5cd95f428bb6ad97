package interceptor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obralix.lark.component.navroute.RouteController

/**
 * 路由来源 Where a request comes from: the source's route, the activity that hosts its router
 * (none for the app's router), the source fragment and activity, and the controller it asked.
 */
data class RouteSource(
    val sourceName: String?,
    val host: FragmentActivity?,
    val fragment: Fragment?,
    val activity: FragmentActivity?,
    val navController: RouteController
)
