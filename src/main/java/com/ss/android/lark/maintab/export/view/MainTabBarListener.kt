package com.ss.android.lark.maintab.export.view

import com.ss.android.lark.maintab.export.TabAppInfo

/**
 * What the main container tells a tab's bar item besides its badge.
 */
interface MainTabBarListener {
    fun useDotOffset(): Boolean

    fun onLogoChanged(oldLogo: TabAppInfo.Logo, newLogo: TabAppInfo.Logo)

    fun onNameChanged(oldName: String, newName: String)
}
