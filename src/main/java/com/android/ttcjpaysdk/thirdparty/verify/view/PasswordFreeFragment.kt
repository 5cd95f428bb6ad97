/*
 * Shows a password-free confirmation page whose content is built by NoPasswordWrapper and whose
 * events are passed on to a Callback2. Call setCallback and setParams before the views are bound.
 * bindViews builds the wrapper from the params held at that moment and fires onShow at once.
 * bindListeners then forwards confirm, close and checkbox changes. The show setters act through
 * the wrapper, so they do nothing until bindViews has run.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.ktextension.runDelayed
import com.android.ttcjpaysdk.thirdparty.verify.base.BaseVerifyFragment
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.NoPasswordWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PageWrapper
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyViewModel
import com.ss.android.lark.saxmsa667.R

class PasswordFreeFragment: BaseVerifyFragment() {
    /**
     * Null until bindViews runs, so every use goes through a safe call.
     */
    private var wrapper: PageWrapper? = null
    private var callback: Callback2? = null
    private var params: VerifyViewModel.VerifyParams? = null

    fun setContentShown(isShow: Boolean) {
        wrapper?.setShown(isShow)
    }

    fun setCallback(callback: Callback2) {
        this.callback = callback
    }

    fun setParams(params: VerifyViewModel.VerifyParams) {
        this.params = params
    }

    override fun getTitle(): String {
        return "免密页"
    }

    override fun getTitleBarStyle(): Int {
        return 0
    }

    override fun getLayoutId(): Int = R.layout.cj_pay_fragment_one_step_pay_verify_layout

    override fun onContentViewCreated(contentView: View, savedInstanceState: Bundle?) {
    }

    override fun bindViews(contentView: View) {
        wrapper = createWrapper(contentView)
        callback?.let {
            // When the wrapper has no discount text, onShow receives an empty string.
            it.onShow(wrapper?.getDiscountText() ?: "")
        }
    }

    override fun bindListeners(contentView: View) {
        wrapper?.setListener(object: PageWrapper.WrapperListener {
            override fun onConfirm() {
                callback?.onConfirm()
            }

            override fun onClose() {
                callback?.onCloseRequested()
            }

            override fun onCheckChanged(isChecked: Boolean) {
                callback?.onCheckChanged(isChecked)
            }

        })
    }

    private fun createWrapper(contentView: View): PageWrapper {
        // params may still be null here if setParams was never called, and it is passed on as it
        // is.
        return NoPasswordWrapper(
            contentView, R.layout.cj_pay_one_step_payment_dialog_with_style, params)
    }

    fun setContentShownDelayed(isShow: Boolean, delayTime: Long) {
        // The delay is scheduled on the wrapper's root view, so nothing is scheduled while there
        // is no wrapper or root view.
        wrapper?.getRootView()?.runDelayed({
            wrapper?.setShown(isShow)
        }, delayTime)
    }

    override fun initData() {
    }

    override fun onBackPressed(): Boolean = false

    override fun onResume() {
        super.onResume()
        // onFirstFrame fires on every resume, not only the first one.
        callback?.onFirstFrame()
    }

    /**
     * onShow comes from bindViews, onFirstFrame from onResume, and the other three come from the
     * wrapper listener.
     */
    interface Callback2 {
        fun onShow(discountText: String)
        fun onCloseRequested()
        fun onConfirm()
        fun onFirstFrame()
        fun onCheckChanged(checked: Boolean)
    }
}
