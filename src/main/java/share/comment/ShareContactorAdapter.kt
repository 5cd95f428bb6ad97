/*
 * Shows each sharer as a circular avatar in a RecyclerView list adapter. Items pair an avatar key
 * with a backup entity id. Each view holder wraps one avatar view and binds it through AvatarUtils
 * at a fixed size.
 */
package share.comment

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.larksuite.component.universe_design.image.UDAvatar
import com.ss.android.lark.calendar.impl.utils.AvatarUtils
import com.ss.android.lark.saxmsa667.R

class ShareContactorAdapter : ListAdapter<ShareContactorAdapter.ShareContactorUIData, ShareContactorAdapter.ShareContactorViewHolder>(object : DiffUtil.ItemCallback<ShareContactorUIData>() {

    /**
     * Returning false for every pair makes DiffUtil treat each submitted list as entirely new
     * items, so every row is removed and reinserted on submitList.
     */
    override fun areItemsTheSame(oldItem: ShareContactorUIData, newItem: ShareContactorUIData): Boolean = false

    override fun areContentsTheSame(oldItem: ShareContactorUIData, newItem: ShareContactorUIData): Boolean = false

}) {

    class ShareContactorViewHolder(private val avatarView: UDAvatar) : RecyclerView.ViewHolder(avatarView) {

        private val avatarSize = 40

        fun bind(data: ShareContactorUIData) {
            this.avatarView.run {
                AvatarUtils.bindAvatar(context, this, avatarSize, avatarSize, data.avatarKey, data.entityIdForAvatarBackup, null)
            }
        }

    }

    override fun onBindViewHolder(holder: ShareContactorViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareContactorViewHolder {
        // Builds the view in code with the circular avatar style instead of inflating a layout.
        val avatarView = UDAvatar(parent.context, null, 0, R.style.UDAvatar_Circle)
        avatarView.setAvatarSize(-2)
        return ShareContactorViewHolder(avatarView)
    }

    /**
     * 共享人信息 UI ViewData
     */
    data class ShareContactorUIData(
        val avatarKey: String,
        val entityIdForAvatarBackup: String
    )

}
