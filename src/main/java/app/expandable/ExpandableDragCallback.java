/*
 * Extends the adapter callbacks with drop-target lookups. For a dragged group or child, it returns
 * the DropTarget to use when the item is over toGroupPosition.
 */
package app.expandable;

import androidx.recyclerview.widget.RecyclerView;

import dragdrop.DropTarget;

public interface ExpandableDragCallback<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> extends ExpandableAdapterCallback<GVH, CVH> {

    DropTarget getGroupDropTarget(GVH holder, int groupPosition, int toGroupPosition);

    DropTarget getChildDropTarget(CVH holder, int groupPosition, int childPosition, int toGroupPosition);
}
