package com.bytedance.ee.bear.drive.biz.preview.viewfinder

import androidx.lifecycle.ViewModel

/** Shares the drive page's view finder with its plugins. */
class DriveViewFinderViewModel : ViewModel() {
    var finder: ViewFinder? = null
}
