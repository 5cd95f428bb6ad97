/*
 * Describes one view of a table: its id, label, title, flags, an order number, a list of FieldItem
 * entries, the field ids it uses, and a back reference to the owning TableData. Equality and
 * hashing both rest on viewId and label. isWithin and isDisplayed test order when customized is
 * true and otherwise return mocked and sortEnabled; TableData uses them, with setActiveIndex
 * writing order, to check the first and last view. The shorter constructor fills the remaining
 * values with false or null.
 */
package renvilix.table;

import android.text.TextUtils;

import com.bytedance.ee.bear.bitable.card.model.jsmodel.TableDataModel;

import item.FieldItem;

import java.util.ArrayList;
import java.util.List;

public class TableView implements Cloneable {

    private String viewId;
    private String title;
    private String description;
    private String type;
    /**
     * Holds FieldItem entries; no constructor sets it, so it is null until setViews, and clone and
     * findView need it set first.
     */
    private List<FieldItem> views;
    private boolean locked;
    private boolean pinned;
    private boolean removable;
    private boolean temporary;
    /**
     * Position tested by isWithin and isDisplayed when customized is true;
     * TableData.setActiveIndex writes it for the first or last view.
     */
    private int order;
    private String label;
    private int limit;
    public String iconUrl;
    /**
     * Result of isWithin when customized is false; it is a separate test from isMock, which looks
     * at the viewId prefix.
     */
    public boolean mocked;
    private TableData tableData;
    private ArrayList<String> fieldIds;
    /**
     * Result of isDisplayed when customized is false.
     */
    public boolean sortEnabled;
    private boolean visible;
    public String subtitle;

    /**
     * Chooses whether isWithin and isDisplayed test order or return mocked and sortEnabled.
     */
    public boolean customized;

    private boolean expanded;

    private boolean deleted;

    public TableDataModel.ReportEvent reportEvent;

    @Override
    public TableView clone() throws CloneNotSupportedException {
        // super.clone copies each field as is, so tableData, fieldIds and reportEvent are shared
        // with the source; only the FieldItem list is replaced by a new ArrayList, so adding or
        // removing items on the clone leaves the source list alone while the items stay shared.
        // new ArrayList throws on a null list, so views must be set first.
        TableView tableView = (TableView) super.clone();
        tableView.setViews(new ArrayList<>(views));
        return tableView;
    }

    public List<FieldItem> getViews() {
        return views;
    }

    public int getLimit() {
        return limit;
    }

    public List<String> getFieldIds() {
        return fieldIds;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Built from viewId and label, the two values equals compares, combined with the 31
        // multiplier.
        int result = (getViewId() != null ? getViewId().hashCode() : 0);
        result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
        return result;
    }

    public String getTitle() {
        return title;
    }

    public String getViewId() {
        return viewId;
    }

    public String getDescription() {
        return description;
    }

    public TableData getTableData() {
        return tableData;
    }

    /**
     * 非定制时直接返回 mocked，否则判断 order 的下一个位置是否小于 visibleSize
     */
    public boolean isWithin(int visibleSize) {
        // Example with customized true: order 2 and visibleSize 4 gives 3 < 4, true; order 3 gives
        // 4 < 4, false.
        if (!customized) {
            return mocked;
        }
        return order + 1 < visibleSize;
    }

    /**
     * 非定制时直接返回 sortEnabled，否则判断 order 是否大于 0
     */
    public boolean isDisplayed() {
        // With customized true, an order of 0 or below gives false and order 1 gives true.
        return customized ? order > 0 : sortEnabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isMock() {
        // Tests the viewId prefix and needs a non-null viewId, since startsWith is called on it
        // directly.
        return viewId.startsWith("MOCK_");
    }

    public boolean isRemovable() {
        return removable;
    }

    public boolean isTemporary() {
        return temporary;
    }

    @Override
    public String toString() {
        return viewId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setViews(List<FieldItem> views) {
        this.views = views;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public FieldItem findView(String viewId) {
        // Compares each item's getView().getId() with viewId and returns the first match in list
        // order, or null; views must not be null here.
        for (FieldItem fieldItem : this.views) {
            if (TextUtils.equals(fieldItem.getView().getId(), viewId)) {
                return fieldItem;
            }
        }
        return null;
    }

    public void setTableData(TableData tableData) {
        this.tableData = tableData;
    }

    @Override
    public boolean equals(Object obj) {
        // Two views are equal when their viewIds match, null matching null, and their labels
        // match, with a null label and an empty one counted as equal because TextUtils.isEmpty is
        // true for both.
        if (this == obj) return true;
        if (!(obj instanceof TableView)) return false;

        TableView tableView = (TableView) obj;

        if (getViewId() != null ? !getViewId().equals(tableView.getViewId()) : tableView.getViewId() != null)
            return false;

        return TextUtils.isEmpty(getLabel()) ? TextUtils.isEmpty(tableView.getLabel()) : TextUtils.equals(getLabel(), tableView.getLabel());
    }

    public TableView(TableData tableData, String viewId
            , String title, String description
            , String type, boolean locked
            , boolean pinned, boolean expanded, boolean removable
            , boolean temporary, int order
            , String label, int limit
            , ArrayList<String> fieldIds) {
        // Delegates with sortEnabled, mocked, customized and deleted false and subtitle and
        // iconUrl null, so isWithin and isDisplayed return false until customized, mocked or
        // sortEnabled change.
        this(tableData,
                viewId,
                title,
                description,
                type,
                locked,
                pinned,
                expanded,
                removable,
                temporary,
                order,
                label,
                limit,
                false,
                false,
                null,
                null,
                false,
                fieldIds,
                false);
    }

    public TableView(TableData tableData, String viewId
            , String title, String description
            , String type, boolean locked
            , boolean pinned, boolean expanded
            , boolean removable, boolean temporary
            , int order, String label
            , int limit, boolean sortEnabled
            , boolean mocked, String subtitle
            , String iconUrl, boolean customized
            , ArrayList<String> fieldIds, boolean deleted) {
        // Sets every field except views, visible and reportEvent, which stay null, false and null
        // until set.
        this.tableData = tableData;
        this.viewId = viewId;
        this.title = title;
        this.description = description;
        this.type = type;
        this.locked = locked;
        this.pinned = pinned;
        this.temporary = temporary;
        this.expanded = expanded;
        this.removable = removable;
        this.order = order;
        this.label = label;
        this.limit = limit;
        this.fieldIds = fieldIds;
        this.sortEnabled = sortEnabled;
        this.mocked = mocked;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.customized = customized;
        this.deleted = deleted;
    }

}
