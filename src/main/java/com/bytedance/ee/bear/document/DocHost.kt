package com.bytedance.ee.bear.document

import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.browser.WebHost
import com.bytedance.ee.bear.browser.plugin.TitleBar

/**
 * A docs page as its plugins see it: its link, its view model, its title bar and its fragment.
 */
interface DocHost : WebHost {
    val url: String?
    val docViewModel: DocViewModel
    val titleBar: TitleBar?
    val fragment: Fragment
}
