/*
 * A link becomes a start of this activity, with a serializable entry parameter carried in the
 * intent. The activity hands those extras to its fragment as arguments. The fragment forwards its
 * resume and stop to the presenter's view.
 */
package com.ss.android.vc.meeting.module.tab3.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.saxmsa667.R
import passport.profile.RustClientProvider
import router.UriRequest
import vc.tab.TabDetailPresenterImpl

/**
 * The meeting tab's detail page of one meeting, opened by its link
 * lark://client/vc/tab/detail?meeting_id=ID (meeting_no optional): its fragment builds the page's
 * presenter on the signed-in user's core client and destroys it with its view.
 */
class VCTabDetailActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so adding it here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, DetailFragment().apply { arguments = intent.extras }).commitNow()
        }
    }

    class DetailFragment : BaseFragment() {
        private var presenter: TabDetailPresenterImpl? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.vc_tab_detail, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Throws when the extra is missing, so the activity must be started through open.
            val param = requireArguments().getSerializable(EXTRA_PARAM) as VCTabDetailEntryParam
            val client = ClaymoreServiceLoader.loadFirst(RustClientProvider::class.java).rustClient
            presenter = TabDetailPresenterImpl(this, param, client).also { it.create() }
        }

        override fun onResume() {
            super.onResume()
            presenter?.view?.onResume()
        }

        override fun onStop() {
            presenter?.view?.onStop()
            super.onStop()
        }

        override fun onDestroyView() {
            // Nulled after destroy so later lifecycle calls skip it; a newly created view builds a
            // new presenter.
            presenter?.destroy()
            presenter = null
            super.onDestroyView()
        }
    }

    companion object {
        const val PATH = "/client/vc/tab/detail"
        private const val EXTRA_PARAM = "vc_tab_detail_param"

        @JvmStatic
        fun open(request: UriRequest): Boolean {
            val id = request.uri.getQueryParameter("meeting_id")
            // Without a meeting id, nothing is started and the method returns false.
            if (id.isNullOrEmpty()) return false
            // The meeting id becomes the tab id and the whole link is kept; the other fields take
            // their defaults.
            val param = VCTabDetailEntryParam(id, request.uri.getQueryParameter("meeting_no"), link = request.uri.toString())
            val intent = Intent(request.context, VCTabDetailActivity::class.java).putExtra(EXTRA_PARAM, param)
            // Android requires a new task flag to start an activity from a context that is not an
            // activity.
            if (request.context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            request.context.startActivity(intent)
            return true
        }
    }
}
