/*
 * Adds a gallery-visibility switch to ContractBase and MvpBaseView2.
 */
package com.ss.android.vc.meeting.module.gallery

import com.ss.android.vc.mvpBase.MvpBaseView2
import ii6.ContractBase

interface GalleryContract : ContractBase, MvpBaseView2 {
    fun setGalleryVisible(isOn: Boolean)
}
