/*
 * Binds one node row of a multi-level list and sends its clicks to a ContentActionListener. The
 * factory inflates the layout and attaches the listener, so holders built any other way have no
 * listener and ignore clicks. Each bind call sets the name, the recently-used tag, the search path
 * and the expand button, and replaces the click handlers for the new model. A click on the row
 * selects the node in search mode and toggles it otherwise; the expand button always toggles.
 */
package multilevel.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.calendar.impl.utils.ViewUtils
import databinding.MultiLevelContentItemBinding
import models.MultiLevelContentModel

class MultiLevelContentViewHolder(private val binding: MultiLevelContentItemBinding) : RecyclerView.ViewHolder(binding.root) {

    interface ContentActionListener {
        fun onNodeSelected(model: MultiLevelContentModel)
        fun onNodeToggled(model: MultiLevelContentModel)
    }

    /**
     * Reads model.isSearchMode when the click happens, so a row tap means select in search results
     * and expand/collapse in the tree.
     */
    internal class ContentClickListener(private val model: MultiLevelContentModel, private val holder: MultiLevelContentViewHolder) : View.OnClickListener {

        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        override fun onClick(v: View) {
            if (model.isSearchMode) {
                holder.actionListener?.onNodeSelected(model)
            } else {
                holder.actionListener?.onNodeToggled(model)
            }
        }
    }

    /**
     * Set only by the factory; the safe calls make clicks do nothing while it is null.
     */
    private var actionListener: ContentActionListener? = null

    companion object {
        val factory = MultiLevelContentViewHolderFactory()
    }

    class MultiLevelContentViewHolderFactory {

        fun create(parent: ViewGroup, multiLevelContentAction: MultiLevelContentViewHolder.ContentActionListener?): MultiLevelContentViewHolder {
            // attachToRoot is false because RecyclerView adds item views to the parent itself.
            val binding = MultiLevelContentItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
            val holder = MultiLevelContentViewHolder(binding)
            holder.actionListener = multiLevelContentAction
            return holder
        }

    }

    /**
     * Shows the expand button only when the node reports has_child, and removes it from layout
     * (GONE) otherwise.
     */
    private fun updateChildVisibility(model: MultiLevelContentModel) {
        val hasChild: Boolean = model.levelNode.levelContent.has_child;
        if (hasChild) {
            binding.expandButton.visibility = View.VISIBLE
        } else {
            binding.expandButton.visibility = View.GONE
        }
    }

    fun bind(model: MultiLevelContentModel) {
        // 内容
        binding.tvName.text = model.levelNode.levelContent.name
        // Listeners are set on every bind, so a recycled holder reports the model it shows now,
        // not an earlier one.
        binding.root.setOnClickListener(ContentClickListener(model, this))

        binding.expandButton.setOnClickListener {
            actionListener?.onNodeToggled(model)
        }

        ViewUtils.setVisible(binding.tvRecentlyUsed, model.isRecentlyUsed)

        // The path view is set to GONE outside search mode, so a recycled row never keeps a path
        // from an earlier search result.
        if (model.isSearchMode) {
            binding.levelPathView.setPath(model.levelNode.path)
            binding.levelPathView.visibility = View.VISIBLE
        } else {
            binding.levelPathView.visibility = View.GONE
        }

        // has_child decides the expand button only once the child state is known
        if (model.isChildStateKnown) {
            updateChildVisibility(model)
        } else {
            // Until the child state is known, the button stays visible so the node can still be
            // toggled.
            binding.expandButton.setVisibility(View.VISIBLE)
        }
    }


}
