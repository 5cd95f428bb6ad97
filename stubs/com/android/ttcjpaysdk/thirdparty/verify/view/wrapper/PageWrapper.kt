/*
 * Stand-in for the CJPay payment SDK's page wrappers (outside code, not served by any registry):
 * a page's content inflated into its root, shown or hidden, telling its listener of confirm, close
 * and the check box. The password-free wrapper shows the discount of its parameters.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyViewModel
import com.ss.android.lark.saxmsa667.R

abstract class PageWrapper(private val rootView: View) {
    protected var wrapperListener: WrapperListener? = null

    fun getRootView() = rootView

    fun setShown(isShow: Boolean) {
        rootView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setListener(listener: WrapperListener) {
        wrapperListener = listener
    }

    abstract fun getDiscountText(): String

    interface WrapperListener {
        fun onConfirm()
        fun onClose()
        fun onCheckChanged(isChecked: Boolean)
    }
}

class NoPasswordWrapper(contentView: View, layoutId: Int, private val params: VerifyViewModel.VerifyParams?) : PageWrapper(contentView) {
    init {
        val page = LayoutInflater.from(contentView.context).inflate(layoutId, contentView as ViewGroup, true)
        page.findViewById<TextView>(R.id.cj_pay_discount).text = getDiscountText()
        page.findViewById<View>(R.id.cj_pay_confirm).setOnClickListener { wrapperListener?.onConfirm() }
        page.findViewById<View>(R.id.cj_pay_close).setOnClickListener { wrapperListener?.onClose() }
        page.findViewById<CheckBox>(R.id.cj_pay_no_pwd_check).setOnCheckedChangeListener { _, checked -> wrapperListener?.onCheckChanged(checked) }
    }

    override fun getDiscountText() = params?.discountText.orEmpty()
}
