package com.ss.android.lark.base.frame

import com.ss.android.lark.base.fragment.BaseFragment

/**
 * A whole page (a frame) that a page provider builds and an activity hosts.
 */
open class FrameFragment : BaseFragment()
