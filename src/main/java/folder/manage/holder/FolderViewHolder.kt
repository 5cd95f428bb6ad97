/*
 * Wraps an item view as a RecyclerView holder with no extra fields or binding logic.
 */
package folder.manage.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view)
