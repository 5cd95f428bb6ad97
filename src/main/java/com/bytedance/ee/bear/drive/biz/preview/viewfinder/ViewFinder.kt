package com.bytedance.ee.bear.drive.biz.preview.viewfinder

import android.view.View

/** Finds a view of the drive page by its id. */
interface ViewFinder {
    fun <T : View> findView(idRes: Int): T?
}
