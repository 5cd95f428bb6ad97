/*
 * Shows a loading mask over the meeting screen, with leave, keep-phone and back controls,
 * inflating it from a stub the first time loading is shown. showLoading must run before clicks or
 * orientation changes can do anything, since initViews fills the view fields that onClick and
 * onOrientation compare against and toggle. Portrait and landscape leave buttons are shown one at
 * a time by orientation, and either one reports false to the KeepPhoneListener.
 */
package vc.meeting.noNetwork

import android.view.View
import android.view.ViewStub
import callmetips.CallMeTipsUtils
import com.larksuite.component.universe_design.checkbox.UDCheckBox
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.utils.DisplayUtils
import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.common.utils.ViewUtils
import com.ss.android.vc.common.widget.VCLoadingLottieView
import com.ss.android.vc.meeting.module.orientation.OrientationListener

class NoNetworkLeaveView(
    private var rootView: View?,
    private val audioMode: Int?
) :
    View.OnClickListener, OrientationListener {

    private var loadingView: VCLoadingLottieView? = null
    private var loadingMask: View? = null
    private var noNetworkLeaveView: View? = null
    private var noNetworkKeepPhoneView: View? = null
    private var noNetworkLeaveLandscapeView: View? = null
    private var backButton: View? = null
    private var keepPhoneListener: KeepPhoneListener? = null
    private var keepPhoneCheckBox: UDCheckBox? = null
    private var backClickListener: View.OnClickListener? = null

    /**
     * The null check on loadingMask makes inflation and listener wiring run once; later calls do
     * nothing.
     */
    private fun initViews() {
        if (loadingMask == null) {
            ViewUtils.inflateStub(
                rootView?.findViewById<ViewStub>(R.id.stub_loading_mask)
            )
            loadingMask = rootView?.findViewById(R.id.loadingMask)
            // Top padding equal to the status bar height keeps the mask content below the status
            // bar.
            loadingMask?.setPadding(0, VCDeviceUtils.getStatusBarHeight(), 0, 0)
            backButton = rootView?.findViewById(R.id.back_btn)
            loadingView = rootView?.findViewById(R.id.loadingView)
            noNetworkLeaveView = rootView?.findViewById(R.id.view_no_network_leave)
            noNetworkLeaveView?.background = CallMeTipsUtils.getButtonBackground()
            noNetworkLeaveLandscapeView =
                rootView?.findViewById(R.id.view_no_network_leave_landscape)
            noNetworkLeaveLandscapeView?.background = CallMeTipsUtils.getButtonBackground()
            // Initial visibility follows the same rule as onOrientation: in landscape only the
            // landscape leave button is visible, otherwise only the portrait one.
            val isLandscape = DisplayUtils.isLandscape(ColorUtils2.findActivity(rootView?.context))
            noNetworkLeaveView?.visibility = if (isLandscape) {
                View.GONE
            } else {
                View.VISIBLE
            }
            noNetworkLeaveLandscapeView?.visibility = if (isLandscape) {
                View.VISIBLE
            } else {
                View.GONE
            }
            noNetworkKeepPhoneView = rootView?.findViewById(R.id.view_no_network_keep_phone)
            keepPhoneCheckBox = rootView?.findViewById(R.id.no_network_keep_phone_checkbox)
            // The keep-phone row starts hidden, and nothing in this class makes it visible.
            noNetworkKeepPhoneView?.visibility = View.GONE
            noNetworkLeaveView?.setOnClickListener(this)
            noNetworkLeaveLandscapeView?.setOnClickListener(this)
            noNetworkKeepPhoneView?.setOnClickListener(this)
            backButton?.setOnClickListener(this)
        }

    }

    /**
     * Only hides the views, which stay inflated, so a later showLoading shows them again without
     * inflating.
     */
    fun hideLoading() {
        loadingView?.visibility = View.GONE
        loadingMask?.visibility = View.GONE
    }

    fun setBackClickListener(backClickListener: View.OnClickListener) {
        this.backClickListener = backClickListener
    }

    fun setKeepPhoneListener(keepPhoneListener: KeepPhoneListener) {
        this.keepPhoneListener = keepPhoneListener
    }

    fun showLoading() {
        initViews()
        loadingView?.visibility = View.VISIBLE
        loadingMask?.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        // Compares by identity with the inflated views; before initViews every field is null, so
        // no non-null view matches.
        if (v === noNetworkLeaveView || v === noNetworkLeaveLandscapeView) {
            keepPhoneListener?.onClick(false)
        } else if (v === noNetworkKeepPhoneView) {
            keepPhoneCheckBox?.let {
                // Only flips the checkbox; no listener is called, and the checked state is not
                // read here.
                it.isChecked = !it.isChecked
            }
        } else if (v === backButton) {
            backClickListener?.onClick(v)
        }
    }

    /**
     * isRotate is ignored; before showLoading both fields are null, so this has no effect.
     */
    override fun onOrientation(isLandscape: Boolean, isRotate: Boolean) {
        noNetworkLeaveView?.visibility = if (isLandscape) View.GONE else View.VISIBLE
        noNetworkLeaveLandscapeView?.visibility = if (isLandscape) View.VISIBLE else View.GONE
    }


    interface KeepPhoneListener {
        fun onClick(isKeepPhone: Boolean)
    }


}
