package com.ss.android.vc.meeting.module.sharebox

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2

/**
 * The share box's content: the share code to enter and its share button, or, while the screen is
 * shared to a room, the stop button. It hands the user's actions to the share box's view.
 */
class ShareContentPresenter(
    activity: Activity, bottomBarView: BottomBarView2?, bottomBarFullView: BottomBarView2.BottomBarFullView?,
    private val dialogView: ShareBoxDialogView, private val view: ShareBoxView
) {
    private val contentView = LayoutInflater.from(activity).inflate(R.layout.vc_share_box_content, null)
    private val title = contentView.findViewById<View>(R.id.share_box_title)
    private val codeInput = contentView.findViewById<EditText>(R.id.share_box_code)
    private val shareButton = contentView.findViewById<Button>(R.id.share_box_share)
    private val sharing = contentView.findViewById<View>(R.id.share_box_sharing)

    init {
        shareButton.setOnClickListener { view.shareToRoom(codeInput.text.toString().trim(), "") }
        contentView.findViewById<View>(R.id.share_box_stop).setOnClickListener { view.onCancelShare() }
    }

    fun getContentView(): View = contentView

    fun refreshContent() {
        val shared = view.getRoomId().isNotEmpty()
        codeInput.visibility = if (shared) View.GONE else View.VISIBLE
        shareButton.visibility = codeInput.visibility
        sharing.visibility = if (shared) View.VISIBLE else View.GONE
        dialogView.setShareEnabled(view.canShareToRoom())
    }

    fun setShareEnabled(enable: Boolean) {
        shareButton.isEnabled = enable
    }

    /** In landscape the title gives its height to the content. */
    fun setLandscape(isLandscape: Boolean) {
        title.visibility = if (isLandscape) View.GONE else View.VISIBLE
    }

    fun onSwitchToFloat() {
        contentView.setBackgroundResource(R.color.bg_float_base)
    }

    fun onSwitchToBody() {
        contentView.setBackgroundResource(R.color.bg_body)
    }
}
