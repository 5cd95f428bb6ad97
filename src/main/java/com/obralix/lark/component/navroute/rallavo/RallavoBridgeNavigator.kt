package com.obralix.lark.component.navroute.rallavo

import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.obralix.lark.component.navroute.activity.ActivityNavDestination

/**
 * The bridge router's own navigator: its graph holds only the placeholder, which it keeps without
 * starting anything, as every screen goes to the chain hosts.
 */
@Navigator.Name("activity")
class RallavoBridgeNavigator : Navigator<ActivityNavDestination>() {
    override fun createDestination(): ActivityNavDestination = ActivityNavDestination(this)

    override fun navigate(destination: ActivityNavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?): NavDestination? = null
}
