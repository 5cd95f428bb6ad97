/*
 * Holds the mutable state of one table: its identity, owner, type, paging values, field metadata,
 * a list of TableView objects and the id of the active one, plus flags such as loading, saving,
 * read-only and changed. Lookups find a view by its id, the active view through activeRecordId,
 * and field metadata by field id. copyAll and copyBasics take values from another instance, the
 * second leaving this object's views, activeRecordId and tableType in place. isFirstOrLastHidden
 * and setActiveIndex work together on the order of the first or last view, measured against
 * visibleCount.
 */
package renvilix.table;

import android.text.TextUtils;

import com.bytedance.ee.bear.bitable.card.model.enums.ECardType;
import com.bytedance.ee.bear.bitable.card.model.enums.ETableType;
import com.bytedance.ee.bear.bitable.card.model.jsmodel.CardOperationModel;
import com.bytedance.ee.bear.bitable.card.model.jsmodel.TableMetaModel;
import com.bytedance.ee.bear.bitable.card.viewmodel.fetch.async.AsyncFetchResult;

import field.FieldMeta;

import java.util.List;
import java.util.Map;

public class TableData {

    public String shareUrl;

    public CardOperationModel.FormRecordParams formParams;

    private int pageSize;

    private String pageToken;

    private boolean hasMore;

    /**
     * Starts as LOADED, so a new table reports a finished fetch until setFetchState changes it;
     * neither copy method touches it.
     */
    private AsyncFetchResult.EResultState fetchState = AsyncFetchResult.EResultState.LOADED;

    private String tableName;

    private String tableId;

    private String ownerId;

    private String ownerName;

    private ECardType cardType;

    private String pageId;

    private String sourceId;

    private String title;

    private String sourceUrl;

    private String token;

    private List<TableMetaModel.ColorsMap> colors;

    /**
     * setViews and copyAll keep the given list itself rather than a copy, so later changes to that
     * list show here too.
     */
    private List<TableView> views;

    /**
     * Compared with each view's viewId by findActiveIndex to pick the active view.
     */
    private String activeRecordId;

    private boolean loading;

    private boolean readOnly;

    private String[] fieldIds;

    private Map<String, FieldMeta> fieldsById;

    /**
     * Defaults to CARD; only the three-argument constructor, setTableType and copyAll change it,
     * and isForm and isPro read it.
     */
    private ETableType tableType = ETableType.CARD;

    private String subtitle;

    /**
     * initialized is written only by setInitialized, and neither copy method carries it over.
     */
    public boolean isInitialized() {
        return initialized;
    }

    private boolean saving;

    private boolean changed;

    private boolean refreshing;

    private boolean initialized;

    private boolean hidden;

    /**
     * Read against the last view's order by isFirstOrLastHidden, and used by setActiveIndex to put
     * the last view at visibleCount - 1.
     */
    private int visibleCount;

    private IconAdapterHost layout;

    /**
     * 是否含有来自表单的Params参数
     *
     * @return Y表示含有formParams
     */
    public boolean hasFormParams() {
        return formParams != null;
    }

    public ETableType getTableType() {
        return tableType;
    }

    public String getTitle() {
        return title;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSaving() {
        return saving;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isForm() {
        return tableType == ETableType.FORM;
    }

    public boolean isPro() {
        return tableType == ETableType.PRO;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Scans views in list order and returns the first index whose viewId equals activeRecordId;
     * TextUtils.equals treats two nulls as equal, so a null activeRecordId matches a view with a
     * null id. With no match, or with views null, the result is 0, so callers cannot tell a match
     * at index 0 from no match.
     */
    public int findActiveIndex() {
        if (views != null) {
            for (int i = 0; i < views.size(); i++) {
                if (TextUtils.equals(activeRecordId, views.get(i).getViewId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Because findActiveIndex falls back to 0, an activeRecordId that matches nothing yields the
     * first view; null comes back only when views is null or empty, and the bounds checks keep get
     * from throwing.
     */
    public TableView getActiveView() {
        int index = findActiveIndex();
        if (views == null || views.size() == 0 || index < 0 || index >= views.size()) {
            return null;
        }
        return views.get(index);
    }

    public String getActiveRecordId() {
        return activeRecordId;
    }

    public String getTableName() {
        return tableName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPageId() {
        return pageId;
    }

    @Override
    public int hashCode() {
        // Hashes only tableName and tableId with the usual 31 multiplier; for example both null
        // gives 0, and a null name with an id whose hash is h gives 31 * 0 + h = h.
        int result = (getTableName() != null ? getTableName().hashCode() : 0);
        result = 31 * result + (getTableId() != null ? getTableId().hashCode() : 0);
        return result;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ECardType getCardType() {
        return cardType;
    }

    public List<TableMetaModel.ColorsMap> getColors() {
        return colors;
    }

    public boolean isLoading() {
        return loading;
    }

    public String[] getFieldIds() {
        return fieldIds;
    }

    public Map<String, FieldMeta> getFieldsById() {
        return fieldsById;
    }

    public String getToken() {
        return token;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPageToken() {
        return pageToken;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public AsyncFetchResult.EResultState getFetchState() {
        return fetchState;
    }

    @Override
    public String toString() {
        // Shows only tableId, activeRecordId and tableType, not the name or the views.
        return "STTable(tableId: " + tableId + ", activeRecordId: " + activeRecordId + ", tableType: " + tableType + ")";
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public List<TableView> getViews() {
        return views;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTableId() {
        return tableId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * order 为 0 时检查第一个View，否则检查最后一个View；没有View时返回 true
     */
    public boolean isFirstOrLastHidden(int order) {
        // Only the two ends of the list are read: for order 0 the result is the first view's
        // isDisplayed, for any other order it is the last view's isWithin(visibleCount). Example:
        // a customized last view with order 3 and visibleCount 5 gives 3 + 1 < 5, true, while
        // order 4 gives false.
        if (views != null && !views.isEmpty()) {
            if (order == 0) {
                return views.get(0).isDisplayed();
            } else {
                TableView view = views.get(views.size() - 1);
                return view.isWithin(visibleCount);
            }
        }
        return true;
    }

    public void setActiveRecordId(String activeRecordId) {
        this.activeRecordId = activeRecordId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setCardType(ECardType cardType) {
        this.cardType = cardType;
    }

    public void setColors(List<TableMetaModel.ColorsMap> colors) {
        this.colors = colors;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setFieldIds(String[] fieldIds) {
        this.fieldIds = fieldIds;
    }

    public void setFieldsById(Map<String, FieldMeta> fieldsById) {
        this.fieldsById = fieldsById;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * 复制全部数据，包括 views、activeRecordId 和 tableType
     *
     * @param tableData 新的Table数据
     */
    public void copyAll(TableData tableData) {
        // Each value goes through its setter, and views, fieldsById and layout are taken by
        // reference, so both objects then share them. ownerName, pageId, sourceId, colors,
        // fieldIds, pageToken, hasMore, fetchState, hidden, visibleCount, initialized, shareUrl
        // and formParams keep this object's own values.
        setTableName(tableData.tableName);
        setTableId(tableData.tableId);
        setOwnerId(tableData.ownerId);
        setCardType(tableData.cardType);
        setLayout(tableData.layout);
        setFieldsById(tableData.fieldsById);
        setSourceUrl(tableData.sourceUrl);
        setToken(tableData.token);
        setViews(tableData.views);
        setActiveRecordId(tableData.activeRecordId);
        setPageSize(tableData.pageSize);
        setChanged(tableData.changed);
        setTableType(tableData.tableType);
        setTitle(tableData.title);
        setSubtitle(tableData.subtitle);
        setLoading(tableData.loading);
        setReadOnly(tableData.readOnly);
        setSaving(tableData.saving);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * 只复制基础数据，不包括 views、activeRecordId 和 tableType
     */
    public void copyBasics(TableData tableData) {
        // Same steps as copyAll minus views, activeRecordId and tableType, so this object's view
        // list and selection stay as they are while the other listed fields are replaced.
        setTableName(tableData.tableName);
        setTableId(tableData.tableId);
        setOwnerId(tableData.ownerId);
        setCardType(tableData.cardType);
        setLayout(tableData.layout);
        setFieldsById(tableData.fieldsById);
        setSourceUrl(tableData.sourceUrl);
        setToken(tableData.token);
        setPageSize(tableData.pageSize);
        setChanged(tableData.changed);
        setTitle(tableData.title);
        setSubtitle(tableData.subtitle);
        setLoading(tableData.loading);
        setReadOnly(tableData.readOnly);
        setSaving(tableData.saving);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setFetchState(AsyncFetchResult.EResultState fetchState) {
        this.fetchState = fetchState;
    }

    /**
     * @param readOnly Y表示只读
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setViews(List<TableView> views) {
        this.views = views;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public FieldMeta findFieldMeta(String fieldId) {
        // Returns null instead of calling get when either the map or the id is null, and also when
        // the id has no entry.
        return (fieldsById == null || fieldId == null) ? null : fieldsById.get(fieldId);
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setTableType(ETableType tableType) {
        this.tableType = tableType;
    }

    /**
     * order 为 0 时把第一个View的顺序设为 0，否则把最后一个View的顺序设为 visibleCount - 1
     */
    public void setActiveIndex(int order) {
        // Only that view's order changes. With visibleCount 5 the last view gets order 4, after
        // which a customized last view gives isWithin(5) as 4 + 1 < 5, false; with visibleCount 0
        // the order becomes -1. Null or empty views leave everything unchanged.
        if (views != null && !views.isEmpty()) {
            if (order == 0) {
                views.get(0).setOrder(0);
            } else {
                views.get(views.size() - 1).setOrder(visibleCount - 1);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public IconAdapterHost getLayout() {
        return layout;
    }

    public void setLayout(IconAdapterHost layout) {
        this.layout = layout;
    }

    public TableView findView(String viewId) {
        // A null or empty viewId returns null without scanning; otherwise the first view in list
        // order whose id equals it is returned, or null when none does.
        if (!TextUtils.isEmpty(viewId) && views != null) {
            for (TableView tableView : views) {
                if (TextUtils.equals(tableView.getViewId(), viewId)) {
                    return tableView;
                }
            }
        }
        return null;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Leaves tableType at CARD and fetchState at LOADED; every other field keeps its Java default
     * until a setter or copy method fills it.
     */
    public TableData(String tableName, String tableId) {
        this.tableName = tableName;
        this.tableId = tableId;
    }

    /**
     * Same as the two-argument form but also sets tableType, which isForm and isPro read.
     */
    public TableData(String tableName, String tableId, ETableType tableType) {
        this.tableName = tableName;
        this.tableId = tableId;
        this.tableType = tableType;
    }

}
