/*
 * Lets a caller expand a group by position and read the number of expanded groups.
 */
package app.expandable;

public interface ExpandableStateController {
    void setGroupExpanded(int groupPosition);

    int getExpandedGroupCount();
}
