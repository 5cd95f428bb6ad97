/*
 * Shows the empty-state row of the multi-level list, built on MultiLevelBaseViewHolder. The
 * factory passes the action listener into the base constructor. bindModel picks a message
 * depending on whether the list holds rooms or layers. It then passes the text view, the model's
 * tail action and the listener to the base class's setupTailClickText.
 */
package multilevel.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.lark.calendar.impl.utils.ColorUtils2
import com.ss.android.lark.res.R
import databinding.MultiLevelNoneDataItemBinding
import models.MultiLevelNoneDataModel

class MultiLevelNoneDataViewHolder(private val binding: MultiLevelNoneDataItemBinding, actionListener: MultiLevelBaseViewHolder.BaseActionListener?) : MultiLevelBaseViewHolder(binding.root, actionListener) {

    private val holderName = "MultiLevelNoneDataViewHolder"

    /**
     * Returns the fixed holderName string for this type.
     */
    override fun getHolderName(): String {
        return holderName;
    }

    companion object {
        val factory: MultiLevelNoneDataViewHolderFactory = MultiLevelNoneDataViewHolderFactory()
    }

    class MultiLevelNoneDataViewHolderFactory {

        /**
         * Unlike the other holders' factories, this one passes the listener through the
         * constructor instead of assigning it afterwards.
         */
        fun create(parent: ViewGroup, actionListener: MultiLevelBaseViewHolder.BaseActionListener?): MultiLevelNoneDataViewHolder {
            val binding = MultiLevelNoneDataItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
            return MultiLevelNoneDataViewHolder(binding, actionListener)
        }

    }

    fun bindModel(model: MultiLevelNoneDataModel) {
        // If isRoomList is true, the row shows the no-available-rooms string; otherwise it shows
        // the no-layers string.
        binding.tvNoneRoom.text =
            if (model.isRoomList) ColorUtils2.getString(R.string.Calendar_Detail_NoAvailableRoomsFound)
            else ColorUtils2.getString(R.string.Calendar_G_NoLayersNow)
        setupTailClickText(
            binding.tvNoneRoom,
            model.tailAction,
            actionListener
        )

    }

}
