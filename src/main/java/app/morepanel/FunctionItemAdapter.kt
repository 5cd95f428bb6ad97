/*
 * Fills the rows of a vertical function list: each row shows one FunctionItem's name and icon, and
 * a tap reports the item's function type to the click listener given to the constructor. The
 * adapter works on the very list object passed in, and replaceItems rewrites that list without
 * notifying, so callers must call notifyDataSetChanged afterwards. Binding first resets every
 * optional view of a recycled holder. Then, by function type, it relabels the row, sets the red
 * dot or hands the whole row view to a meeting module found through MeetingSession, which may be
 * absent.
 */
package app.morepanel

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.larksuite.component.universe_design.udswitch.UDSwitch
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.widget.listener.OnSingleClickListener
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.utils.DrawableUtils
import com.ss.android.vc.meeting.module.bottombar.PadBottomBarView
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem.FunctionType
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.chat.mvp.ChatControl
import com.ss.android.vc.meeting.module.countdown.CountdownContract
import com.ss.android.vc.meeting.module.myai.mvp.MyAIView
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleView
import com.ss.android.vc.meeting.utils.layoutinflater.VCLayoutInflater
import functionclick.FunctionClickListener
import interpretation.MeetingSettingView
import livestream.LiveStreamView
import meeting.events.MeetingSession
import meetingstate.MeetingStates
import record.RecordView
import tips.CallMeTipsUtils
import vote.VoteEntryHelper

class FunctionItemAdapter(
    private val meeting: MeetingSession,
    listData: MutableList<FunctionItem>, functionClickListener: FunctionClickListener?
) :
    RecyclerView.Adapter<FunctionItemAdapter.FunctionViewHolder>() {

    private val maxItems = 999
    /**
     * Same object as listData, not a copy, so replaceItems also changes the caller's list.
     */
    private var items: MutableList<FunctionItem> = listData
    private val meetingFragmentEventListener: FunctionClickListener? = functionClickListener

    /**
     * Clears and refills the list in place, and null leaves the rows unchanged. It sends no change
     * notification, so RecyclerView only sees the new rows after the caller notifies it.
     */
    fun replaceItems(data: List<FunctionItem>?) {
        if (data != null) {
            items.clear()
            items.addAll(data)
        }
    }

    /**
     * Holders are recycled, so every view state that some types change (red dot, status container,
     * onboarding image, switch, text color, click listener) is reset here before the type-specific
     * branch below may change it again.
     */
    override fun onBindViewHolder(holder: FunctionViewHolder, pos: Int) {
        val item: FunctionItem? = items[pos]
        if (item == null) {
            holder.itemView.visibility = View.GONE
            return
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
        holder.item = item
        holder.itemView.isEnabled = true
        holder.nameView.text = item.funcNameString
        holder.nameView.setTextColor(ColorUtils2.getColor(R.color.text_title))
        val funcIconColor = item.funcIconColor
        // A non-null color tints the icon; otherwise the drawable is shown as loaded.
        if (funcIconColor != null) {
            DrawableUtils.setTintedImage(holder.iconView, item.funcIconRes, funcIconColor)
        } else {
            holder.iconView.setImageDrawable(ColorUtils2.getDrawable(item.funcIconRes))
        }
        holder.itemView.tag = viewTag
        holder.redDotView.background = CallMeTipsUtils.getRedDotBackground()
        holder.redDotView.visibility = View.GONE
        holder.statusContainer.visibility = View.GONE
        holder.onboardingView.visibility = View.GONE
        holder.subItemView.background = CallMeTipsUtils.getItemBackground()
        holder.switchView.visibility = View.GONE
        // A new listener replaces the one from the row's earlier binding. It captures this item,
        // so a tap reports this row's type until the row is bound again.
        holder.itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (meetingFragmentEventListener != null) {
                    meetingFragmentEventListener.onFunctionClick(
                        item.funcType,
                        v
                    )
                }
            }
        })
        holder.dividerView.visibility = if (item.showDivider) View.VISIBLE else View.GONE
        // Runs after the resets and the listener above, so nothing this method sets later
        // overwrites what a module puts on the row. Types not listed keep the defaults.
        when (item.funcType) {
            FunctionType.Participants -> {
                val padBottomBarView: PadBottomBarView? = meeting.getModules().getPadBottomBarView()
                padBottomBarView?.bindParticipantsEntry(holder.itemView)
            }

            // The label reflects whether the meeting is sharing at bind time; it only changes when
            // the row is bound again.
            FunctionType.Share -> if (MeetingStates.isSharing(meeting.getShareState())) {
                holder.nameView.setText(R.string.View_VM_ShareNew)
            } else {
                holder.nameView.setText(R.string.View_VM_ShareButton)
            }

            FunctionType.Record -> {
                val recordView: RecordView? = meeting.getRecordView()
                if (recordView != null) {
                    recordView.showRecordView(holder.itemView)
                }
            }

            FunctionType.Live -> {
                val liveView: LiveStreamView? = meeting.getLiveStreamView()
                liveView?.bindView(holder.itemView)
            }

            FunctionType.Vote -> VoteEntryHelper.bind(holder.itemView)
            FunctionType.MyAI -> {
                val myAI: MyAIView? = meeting.getModules().getMyAIView()
                myAI?.bindEntryView(holder.itemView)
            }

            // Two modules are bound to the same row, the subtitle view first, then the AI module's
            // subtitle entry.
            FunctionType.Subtitle -> {
                val subtitleView: SubtitleView? = meeting.getModules().getControl(SubtitleView::class.java)
                subtitleView?.attachSubtitleView(holder.itemView)
                val ai: MyAIView? = meeting.getModules().getMyAIView()
                ai?.bindSubtitleEntryView(holder.itemView)
            }

            FunctionType.Interpretation -> {
                val interpretationView: MeetingSettingView? = meeting.getModules().getMeetingSettingView()
                interpretationView?.bindSketchView(holder.itemView)
            }

            FunctionType.Chat -> {
                val chatView: ChatControl? = meeting.getModules().getChatControl()
                chatView?.bindEntryView(holder.itemView)
            }

            FunctionType.SummaryCombined -> {
                val myAI1: MyAIView? = meeting.getModules().getMyAIView()
                myAI1?.bindSummaryEntryView(holder.itemView)
            }

            FunctionType.Countdown -> {
                val countdownContract: CountdownContract? = meeting.getModules().getCountdownContract()
                countdownContract?.setContentView(holder.itemView)
            }

            FunctionType.BreakRoomManage -> {
                val breakouting: IBreakoutRoomControl? = meeting.getModules().getBreakoutRoomControl()
                // The red dot shows if an invite is pending or at least one room exists. For
                // example, no invite and 2 rooms shows it, while a missing control, or no invite
                // and 0 rooms, hides it.
                if (breakouting?.isPendingInvite() == true) {
                    holder.redDotView.visibility = View.VISIBLE
                } else if (breakouting != null && breakouting.getRoomCount() > 0) {
                    holder.redDotView.visibility = View.VISIBLE
                } else {
                    holder.redDotView.visibility = View.GONE
                }
            }

            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionViewHolder {
        val layoutInflater: VCLayoutInflater = VCLayoutInflater.getImpl(parent.context)
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row gets its layout params.
        val view: View = layoutInflater.inflate(
            R.layout.vc_pad_more_panel_function_item_layout,
            parent,
            false, VCLayoutInflater.LayoutType.ListItem
        )
        return FunctionViewHolder(view)
    }

    /**
     * Always 2; stored as every row's tag in onBindViewHolder.
     */
    private val viewTag: Int
        private get() = 2

    /**
     * Looks up the row's child views once at creation, so binding needs no lookups; item holds the
     * last FunctionItem bound to the row.
     */
    class FunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: FunctionItem? = null
        val subItemView: View
        val nameView: TextView
        val iconView: ImageView
        val switchView: UDSwitch
        val onboardingView: ImageView
        val statusContainer: FrameLayout
        val redDotView: AppCompatImageView
        val dividerView: View

        init {
            subItemView = itemView.findViewById<View>(R.id.function_item_sub)
            nameView = itemView.findViewById(R.id.function_name)
            iconView = itemView.findViewById(R.id.function_icon)
            onboardingView = itemView.findViewById(R.id.function_onboarding)
            statusContainer = itemView.findViewById(R.id.function_item_status_container_fl)
            redDotView = itemView.findViewById(R.id.function_red_dot)
            switchView = itemView.findViewById(R.id.function_switch)
            dividerView = itemView.findViewById<View>(R.id.function_divider)
            redDotView.background = CallMeTipsUtils.getRedDotBackground()
        }
    }

    /**
     * Reads the live list size, so in-place changes by replaceItems show up here at once, before
     * any notification.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
