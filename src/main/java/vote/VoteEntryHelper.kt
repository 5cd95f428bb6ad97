package vote

import android.view.View
import com.ss.vc.core.inmeeting.module.vote.model.VoteModel
import meetingstate.MeetingStateStore

/**
 * The vote entry of the more panel: it is enabled while the meeting in progress has voting on.
 */
object VoteEntryHelper {
    @JvmStatic
    fun bind(itemView: View) {
        val model = MeetingStateStore.currentState?.modelContainer?.getModel(VoteModel.key) as VoteModel?
        itemView.isEnabled = model?.isVoteEnabled() ?: false
    }
}
