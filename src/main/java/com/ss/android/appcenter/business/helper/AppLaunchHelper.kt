package com.ss.android.appcenter.business.helper

import android.content.Context
import com.ss.android.appcenter.business.net.dto.ItemInfo
import router.Router

/** Opens a workplace item through the app's router, by its app link. */
object AppLaunchHelper {
    @JvmStatic
    fun getLaunchInfo(item: ItemInfo): String = item.appLink

    @JvmStatic
    fun openItem(context: Context, item: ItemInfo) = Router.navigate(context, getLaunchInfo(item))
}
