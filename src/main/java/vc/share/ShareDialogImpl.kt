/*
 * Keeps the share picks in the model's selected items and reflects them in the check boxes and in
 * the send button's enabled state. The constructor picks the default item before any view exists.
 * createContentView builds the search field, result list and send button, then starts a load with
 * an empty key; each edit of the search field loads again with its text. Each load rebuilds the
 * list in onLoaded, and share copies the picks, asks the model for the link, and on success hands
 * both to the listener and closes.
 */
package vc.share

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import callback.HandsUpCallback
import callback.MeetingError
import com.ss.android.lark.log.Log
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog
import com.ss.android.vc.meeting.module.share.ShareSearchLoader
import com.ss.android.vc.meeting.module.share.VideoChatShareItem
import com.ss.android.vc.meeting.module.share.VideoChatShareModel
import meeting.events.MeetingSession

/**
 * The in-meeting share dialog: the targets to share the meeting to, searched by name and picked
 * (the one at the default position picked first); sharing fetches the meeting's link through the
 * share panel's model and hands it with the picked targets to the listener.
 */
class ShareDialogImpl(
    activity: Activity, private val session: MeetingSession, items: ArrayList<VideoChatShareItem>, defaultPos: Int,
    private val source: Int, private val listener: LobbyStateListenerHolder?
) : MeetingBaseDialog(activity), ShareSearchLoader.Callback {
    /**
     * Initialized before the init block runs, so the default pick below can already add to its
     * selected items.
     */
    val model = VideoChatShareModel(session.meetingId, items)
    private var list: LinearLayout? = null
    private var shareButton: Button? = null

    init {
        // getOrNull leaves nothing picked when defaultPos is out of range, such as -1 or the
        // list's size; the send button does not exist yet, so select's null-safe update of it does
        // nothing here.
        items.getOrNull(defaultPos)?.let { select(it, true) }
    }

    override fun createContentView(): View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 32, 32, 32)
        addView(EditText(activity).apply {
            id = R.id.vc_share_search
            setHint(R.string.vc_share_search_hint)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = model.loadDataByKey(s.toString(), this@ShareDialogImpl)
            })
        })
        list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        addView(list)
        shareButton = Button(activity).apply {
            id = R.id.vc_share_send
            setText(R.string.vc_share_send)
            setOnClickListener { share() }
        }
        addView(shareButton)
        // The empty key fills the list before the user types anything.
        model.loadDataByKey("", this@ShareDialogImpl)
    }

    override fun onLoaded(key: String, items: List<VideoChatShareItem>) {
        // Results that arrive before createContentView have no list to go into and are dropped.
        val list = list ?: return
        list.removeAllViews()
        items.forEach { item ->
            list.addView(CheckBox(activity).apply {
                text = item.name
                // The check state is set before the listener below is added, so restoring a pick
                // on a rebuild does not call select again.
                isChecked = item in model.selectedItems
                setOnCheckedChangeListener { _, checked -> select(item, checked) }
            })
        }
        shareButton?.isEnabled = model.hasSelectedItems()
    }

    private fun select(item: VideoChatShareItem, selected: Boolean) {
        // Picking an item that is already picked adds nothing, so the selection holds each item at
        // most once; unpicking removes it.
        if (selected && item !in model.selectedItems) model.selectedItems.add(item) else if (!selected) model.selectedItems.remove(item)
        model.updateSelectCount(model.selectedItems.size)
        shareButton?.isEnabled = model.hasSelectedItems()
    }

    fun share() {
        // A copy, so picks changed while the link is being fetched do not change what is handed to
        // the listener.
        val picked = ArrayList(model.selectedItems)
        if (picked.isEmpty()) return
        model.fetchShareLink(picked, session, object : HandsUpCallback<String> {
            override fun onSuccess(data: String?) {
                Log.i(TAG, "shared to ${picked.size} from $source")
                // A null link returns before the listener is told and before the dialog is
                // dismissed, so the dialog stays open.
                listener?.onShared(picked, data ?: return)
                dismiss()
            }

            override fun onError(error: MeetingError) {
                Toast.makeText(activity, R.string.vc_share_failed, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private companion object {
        const val TAG = "ShareDialogImpl"
    }
}
