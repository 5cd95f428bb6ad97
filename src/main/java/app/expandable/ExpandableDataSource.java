package app.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Supplies counts, types, ids and view holders for a two-level list of groups and their children.
 * GVH holders are for groups and CVH holders for children.
 */
public interface ExpandableDataSource<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> {

    /**
     * Return total number of groups
     *
     * @return groups count
     */
    int getGroupCount();

    /**
     * Return total number of children in the particular group
     *
     * @param groupPosition group position to query
     * @return children count
     */
    int getChildCount(int groupPosition);

    /**
     * Return type of the group at specified position
     *
     * @param groupPosition group position to query
     * @return group type
     */
    int getGroupType(int groupPosition);

    /**
     * Return type of the child item at specified position
     *
     * @param groupPosition group position to query
     * @param childPosition child position to query
     * @return child type
     */
    int getChildType(int groupPosition, int childPosition);

    long getGroupId(int groupPosition);

    long getChildId(int groupPosition, int childPosition);

    GVH onCreateGroupViewHolder(ViewGroup parent, int type);

    CVH onCreateChildViewHolder(ViewGroup parent, int type);

    /**
     * Only group binding and the child WithPayloads variant receive payloads;
     * onBindChildViewHolder gets none.
     */
    void onBindGroupViewHolder(GVH holder, int groupPosition, int type, List<Object> payloads);

    void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition, int type);

    void onBindChildViewHolderWithPayloads(CVH holder, int groupPosition, int childPosition, int type, List<Object> allPayLoads);

    /**
     * A long click on a group also reports a child position and whether the group is expanded.
     */
    boolean onGroupLongClick(GVH holder, int flatPosition, int groupPosition, int childPosition, boolean isExpand);

    /**
     * Group selection is reported by flat position, while child selection is reported by group
     * position.
     */
    boolean onGroupSelectionChanged(int flatPosition, boolean toSelect, Object payload);

    boolean onChildSelectionChanged(int groupPosition, boolean toSelect, Object payload);

    boolean isGroupSelectable(int groupPosition);

    void onGroupViewAttached(GVH holder, int flatPosition, int groupPosition);
}
