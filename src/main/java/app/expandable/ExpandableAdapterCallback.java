/*
 * Callbacks for an expandable list as group and child rows are bound, recycled or moved. Bind
 * calls carry both the group or child indices and the flat adapter position. The movement-flag
 * methods also receive the from and to positions of the move.
 */
package app.expandable;

import androidx.recyclerview.widget.RecyclerView;

public interface ExpandableAdapterCallback<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> {
    void onGroupBind(GVH holder, int groupPosition, int flatPosition);

    void onGroupRecycled(GVH holder, int groupPosition);

    void onChildBind(CVH holder, int groupPosition, int childPosition, int flatPosition);

    void onChildRecycled(CVH holder, int groupPosition, int childPosition);

    int getGroupMovementFlags(GVH holder, int groupPosition, int fromPosition, int toPosition);

    int getChildMovementFlags(CVH holder, int groupPosition, int childPosition, int fromPosition, int toPosition);
}
