/*
 * Stand-in for the CJPay payment SDK's base of its verify pages (outside code, not served by any
 * registry): it inflates the page's layout and has the page bind its views, listeners and data.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseVerifyFragment : Fragment() {
    abstract fun getTitle(): String
    abstract fun getTitleBarStyle(): Int
    abstract fun getLayoutId(): Int
    abstract fun onContentViewCreated(contentView: View, savedInstanceState: Bundle?)
    abstract fun bindViews(contentView: View)
    abstract fun bindListeners(contentView: View)
    abstract fun initData()
    abstract fun onBackPressed(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onContentViewCreated(view, savedInstanceState)
        bindViews(view)
        bindListeners(view)
        initData()
    }
}
