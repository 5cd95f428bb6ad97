/*
 * Hosts the local-share preparation screen. It inflates the layout and keeps its root view, then,
 * once the view exists, builds a presenter whose delegate can close the page or recolor that root
 * view. Pause, resume and destroy are passed on to the presenter, and each of these is a no-op
 * while the presenter is still null.
 */
package com.ss.android.vc.meeting.module.sharebox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.forsetiutils.BizSwitchManager
import com.ss.android.lark.forsetiutils.BizType
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.meeting.utils.layoutinflater.VCLayoutInflater
import com.ss.vc.base.platform.impl.Logger2
import router.ShareRouter

class LocalSharePrepareFragment : BaseFragment(){

    /**
     * Set in onCreateView and read by updateBackgroundColor; while it is null, color updates are
     * silently dropped.
     */
    private var rootView: View? = null

    private var presenter: ShareBoxPresenter? = null

    /**
     * Any earlier presenter is destroyed and cleared first, so calling this again leaves only one
     * live presenter. The `as?` cast passes null when the host activity is not a
     * LocalSharePrepareActivity.
     */
    fun initPresenter() {
        Logger2.log("LocalSharePrepareFragment", "[initMVP]", "")
        presenter?.destroy()
        presenter = null

        presenter = ShareBoxPresenter(activity as? LocalSharePrepareActivity, object: ShareBoxDelegate{
            override fun onClose() {
                // Under the VC business switch the router closes the page, otherwise the host activity is finished
                if (BizSwitchManager.isEnabled() && BizSwitchManager.isBizEnabled(BizType.VC)) {
                    ShareRouter.close(this@LocalSharePrepareFragment, null)
                } else {
                    val activity = activity
                    // Finishing is skipped when the activity is already finishing or destroyed,
                    // and getActivity is re-read before each check.
                    if (activity != null && !activity!!.isFinishing()) {
                        val activity1 = getActivity()
                        if (activity1 != null && !activity1!!.isDestroyed()) {
                            val activity2 = getActivity()
                            activity2?.finish()
                        }
                    }
                }
            }

            // colorId is a color resource id, which ColorUtils2 resolves to an actual color before
            // it is applied.
            override fun updateBackgroundColor(colorId: Int) {
                rootView?.setBackgroundColor(ColorUtils2.getColor(colorId))
            }

        })
        // create is called only after the delegate is fully built, so the presenter can use
        // onClose and updateBackgroundColor from the start.
        presenter?.create()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume brings the content up to date whenever the screen returns to
        // the foreground.
        presenter?.refresh()
    }

    /**
     * View已经初始化完成
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is built here rather than in onCreate, so rootView is already set when the
        // delegate first recolors it.
        initPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val view = VCLayoutInflater(inflater).inflate(R.layout.activity_local_share_prepare, container, false)
        rootView = view
        return view
    }

    companion object
}
