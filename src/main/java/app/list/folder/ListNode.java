package app.list.folder;

import com.bytedance.ee.bear.NodeType;
import com.bytedance.ee.bear.list.cache.FolderSortStrategy;
import com.bytedance.ee.bear.list.dto.Document;

import java.util.ArrayList;
import java.util.List;

import lists.ListUtils;
import monitor.ListAddMonitor;

public class ListNode {

    private String ownerId;
    private int childTotal;
    private int childCount;
    private String shortcutKey;
    private int commentCount;
    private String sourceToken;
    private int size;
    private String lastModifier;
    private boolean checked;
    private boolean hidden;
    private String nodeType;
    private String displayName;
    private String path;
    private int viewCount;
    private String name;
    private String mimeType;
    private int permission;
    private boolean readOnly;
    private int sortOrder;
    private String mountPoint;
    private String parentName;
    private String sourceType;
    private int status;
    private boolean trashed;
    private String category;
    private int position;
    private boolean published;
    private int versionCount;
    private boolean open;
    private int rankValue;
    private String title;
    private String folderName;
    private String creatorId;
    private String ownerAvatar;
    private String parentToken;
    private String url;
    private String extraInfo;
    private String folderToken;
    private boolean archived;
    private String ownerName;
    private String alias;
    private String tag;
    private String subType;
    private String sortKey;
    private String keyword;
    private String coverUrl;
    private boolean draft;
    private String lastEditor;
    private boolean collaborative;
    private String shareUrl;
    private int depth;
    private boolean starred;
    private String creatorName;
    private boolean locked;
    private String createTime;
    private boolean pinned;
    private String modifiedTime;
    private String icon;
    private int childOrder;
    private String thumbnail;
    private String shortcutSummary;
    private String cover;
    private int rank;
    private int level;
    private boolean synced;
    private boolean visible;
    private String shortcutTarget;
    private boolean shared;
    private String ownerEmail;
    private boolean deleted;
    private String ownerUrl;
    private String iconKey;
    private String ownerAlias;
    private boolean favorite;
    private String nodeLabel;
    private String subtitle;
    private String locale;
    private String revision;
    private String rootToken;
    private String description;
    private String parentKey;
    private String summaryText = "";
    /**
     * Same empty-string default as summaryText; getNote stays non-null until setNote is given
     * null.
     */
    private String note = "";

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getCover() {
        return cover;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isPublished() {
        return published;
    }

    public String getSubType() {
        return subType;
    }

    public boolean isTrashed() {
        return trashed;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public boolean isShared() {
        return shared;
    }

    public int getDepth() {
        return depth;
    }

    public boolean isCollaborative() {
        return collaborative;
    }

    public String getTitle() {
        return title;
    }

    public boolean isStarred() {
        return starred;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getNodeLabel() {
        return nodeLabel;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getPosition() {
        return position;
    }

    public String getCategory() {
        return category;
    }

    public String getOwnerUrl() {
        return ownerUrl;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public String getShortcutTarget() {
        return shortcutTarget;
    }

    public int getSize() {
        return size;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getChildOrder() {
        return childOrder;
    }

    public int getRank() {
        return rank;
    }

    public String getShortcutSummary() {
        return shortcutSummary;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getShortcutKey() {
        return shortcutKey;
    }

    public String getParentKey() {
        return parentKey;
    }

    public String getRootToken() {
        return rootToken;
    }

    public int getChildTotal() {
        return childTotal;
    }

    public String getLocale() {
        return locale;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public String getOwnerAlias() {
        return ownerAlias;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getVersionCount() {
        return versionCount;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFolderToken() {
        return folderToken;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getChildCount() {
        return childCount;
    }

    public int getPermission() {
        return permission;
    }

    public String getRevision() {
        return revision;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns "" on a new instance because of the field default.
     */
    public String getSummaryText() {
        return summaryText;
    }

    public String getPath() {
        return path;
    }

    public String getParentToken() {
        return parentToken;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getLastEditor() {
        return lastEditor;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getParentName() {
        return parentName;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getNote() {
        return note;
    }

    public boolean isDraft() {
        return draft;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSynced() {
        return synced;
    }

    public String getLastModifier() {
        return lastModifier;
    }

    public boolean isOpen() {
        return open;
    }

    public int getLevel() {
        return level;
    }

    public boolean isArchived() {
        return archived;
    }

    /**
     * Copies the general properties onto a new Document first and then, for shortcuts, overwrites
     * a group of them with the shortcut fields. The order matters: if the general copy ran second
     * it would erase the shortcut values. Plain nodes get the published flag instead.
     */
    public static Document toDocument(ListNode item) {
        Document d = new Document();
        d.setTitle(item.getTitle());
        d.setCreatorId(item.getCreatorId());
        d.setParentToken(item.getParentToken());
        d.setUrl(item.getUrl());
        d.setFolderToken(item.getFolderToken());
        d.setOwnerName(item.getOwnerName());
        // The editor name is filled from the owner name; for shortcuts the branch below replaces
        // it.
        d.setEditorName(item.getOwnerName());
        d.setSortKey(item.getSortKey());
        d.setCoverUrl(item.getCoverUrl());
        d.setLastEditor(item.getLastEditor());
        d.setShareUrl(item.getShareUrl());
        d.setStarred(item.isStarred());
        d.setLocked(item.isLocked());
        d.setPinned(item.isPinned());
        d.setAlias(item.getAlias());
        d.setIcon(item.getIcon());
        d.setThumbnail(item.getThumbnail());
        d.setCover(item.getCover());
        d.setLevel(item.getLevel());
        d.setVisible(item.isVisible());
        d.setShared(item.isShared());
        d.setDeleted(item.isDeleted());
        d.setHidden(item.isHidden());
        d.setIconKey(item.getIconKey());
        d.setFavorite(item.isFavorite());
        d.setSubtitle(item.getSubtitle());
        d.setSubType(item.getSubType());
        d.setKeyword(item.getKeyword());
        d.setRevision(item.getRevision());
        d.setDescription(item.getDescription());
        d.setOwnerId(item.getOwnerId());
        d.setChildCount(item.getChildCount());
        d.setCommentCount(item.getCommentCount());
        d.setSize(item.getSize());
        d.setTrashed(item.isTrashed());
        d.setNodeType(item.getNodeType());
        // Path, view count and name go into the Document's nested path info, not onto the Document
        // itself; fromDocument reads them back from the same place.
        d.getPathInfo().setPath(item.getPath());
        d.getPathInfo().setViewCount(item.getViewCount());
        d.getPathInfo().setName(item.getName());
        // The stored int code becomes the Document's permission through
        // SortStrategyFactory.fromCode; fromDocument copies the Document value back without any
        // mapping.
        d.setPermission(SortStrategyFactory.fromCode(item.getPermission()));
        d.setOpen(item.isOpen());
        d.setNodeLabel(item.getNodeLabel());
        d.setLastModifier(item.getLastModifier());
        d.setSourceType(item.getSourceType());
        d.setSummaryText(item.getSummaryText());
        d.setFolderName(item.getFolderName());
        d.setOwnerAvatar(item.getOwnerAvatar());
        d.setNote(item.getNote());
        d.setExtraInfo(item.getExtraInfo());
        d.setArchived(item.isArchived());
        d.setDraft(item.isDraft());
        d.setCollaborative(item.isCollaborative());
        d.setDisplayName(item.getDisplayName());
        d.setMimeType(item.getMimeType());
        d.setSortOrder(item.getSortOrder());
        d.setMountPoint(item.getMountPoint());
        d.setParentName(item.getParentName());
        d.setStatus(item.getStatus());
        d.setDepth(item.getDepth());
        d.setCategory(item.getCategory());
        d.setPosition(item.getPosition());
        d.setShortcutTarget(item.getShortcutTarget());
        d.setOwnerEmail(item.getOwnerEmail());
        d.setOwnerUrl(item.getOwnerUrl());
        d.setOwnerAlias(item.getOwnerAlias());
        d.setSynced(item.isSynced());
        d.setVersionCount(item.getVersionCount());

        // 快捷方式
        if (NodeType.isShortcut(item.getNodeType())) {
            // Replaces nine values written above (creator id, owner name, editor name, display
            // name, owner id, description, child count, revision) with this node's shortcut-only
            // fields, and also adds child order, summary and rank, which plain nodes do not get.
            d.setCreatorId(item.getCreatorName());
            d.setOwnerName(item.getCreateTime());
            d.setEditorName(item.getModifiedTime());
            d.setChildOrder(item.getChildOrder());
            d.setShortcutSummary(item.getShortcutSummary());
            d.setRank(item.getRank());
            d.setDisplayName(item.getShortcutKey());
            d.setOwnerId(item.getParentKey());
            d.setDescription(item.getRootToken());
            d.setChildCount(item.getChildTotal());
            d.setRevision(item.getLocale());
        } else {
            // The published flag is set only here, so this method never sets it on a shortcut
            // Document.
            d.setPublished(item.isPublished());
        }

        return d;
    }

    /**
     * Converts row by row, keeping input order. Empty input gives a new empty list, never null,
     * and the result is a mutable ArrayList that belongs to the caller.
     */
    public static ArrayList<Document> toDocumentList(List<ListNode> itemList) {
        ArrayList<Document> documentList = new ArrayList<>();
        if (ListUtils.isEmpty(itemList)) {
            return documentList;
        }
        for (ListNode item : itemList) {
            addItem(documentList, toDocument(item));
        }
        return documentList;
    }

    /**
     * Builds the storable draft from a Document. Shortcuts only get the shortcut flag. Creator, owner
     * and editor names, collaboration, mime type, sort order, mount point and parent name are
     * copied for plain nodes only, so a shortcut draft leaves them unset.
     */
    public static DraftEntry fromDocument(Document document) {
        DraftEntry entity = new DraftEntry();

        // The Document key becomes the draft token; toListItem and toSortedItems use the same key
        // as the entry token, so a draft and its list entries share one token.
        entity.setToken(document.getKey());
        entity.setParentToken(document.getParentToken());
        entity.setTitle(document.getTitle());
        entity.setUrl(document.getUrl());
        entity.setFolderToken(document.getFolderToken());
        entity.setSortKey(document.getSortKey());
        entity.setCoverUrl(document.getCoverUrl());
        entity.setLastEditor(document.getEditorId());
        entity.setLastEditor(document.getLastEditor());
        entity.setShareUrl(document.getShareUrl());
        entity.setStarred(document.getStarred());
        entity.setLocked(document.getLocked());
        entity.setPinned(document.getPinned());
        entity.setAlias(document.getAlias());
        entity.setIcon(document.getIcon());
        entity.setThumbnail(document.getThumbnail());
        entity.setCover(document.getCover());
        entity.setLevel(document.getLevel());
        entity.setVisible(document.getVisible());
        entity.setRevision(document.getRevision());
        entity.setDescription(document.getDescription());
        entity.setChildCount(document.getChildCount());
        entity.setDisplayName(document.getDisplayName());
        entity.setCommentCount(document.getCommentCount());
        entity.setSize(document.getSize());
        entity.setTrashed(document.getTrashed());
        entity.setSubType(document.getSubType());
        entity.setPath(document.getPathInfo().getPath());
        entity.setViewCount(document.getPathInfo().getViewCount());
        entity.setName(document.getPathInfo().getName());
        entity.setOwnerId(document.getOwnerId());
        entity.setPermission(document.getPermission());
        entity.setOpen(document.getOpen());
        entity.setNodeLabel(document.getNodeLabel());
        entity.setLastModifier(document.getLastModifier());
        entity.setSourceType(document.getSourceType());
        entity.setSummaryText(document.getSummaryText());
        entity.setFolderName(document.getFolderName());
        entity.setOwnerAvatar(document.getOwnerAvatar());
        entity.setNote(document.getNote());
        entity.setExtraInfo(document.getExtraInfo());
        entity.setArchived(document.getArchived());
        entity.setDraft(document.getDraft());

        // 快捷方式
        if (NodeType.isShortcut(document.getNodeType())) {
            entity.setShortcut(true);

        } else {
            entity.setCreatorId(document.getCreatorId());
            entity.setOwnerName(document.getOwnerName());
            entity.setEditorName(document.getOwnerName());
            entity.setCollaborative(document.getCollaborative());
            entity.setMimeType(document.getMimeType());
            entity.setSortOrder(document.getSortOrder());
            entity.setMountPoint(document.getMountPoint());
            entity.setParentName(document.getParentName());
        }

        return entity;
    }

    public static ArrayList<DraftEntry> fromDocumentList(List<Document> documentList) {
        ArrayList<DraftEntry> entityList = new ArrayList<>();
        if (ListUtils.isEmpty(documentList)) {
            return entityList;
        }
        for (Document document : documentList) {
            addItem(entityList, fromDocument(document));
        }
        return entityList;
    }

    /**
     * Every FileEntity gets the same index, so one call fills one list. For example, three
     * Documents with index 2 give three entries, all at index 2.
     */
    public static ArrayList<FileEntity> toListItems(List<Document> documentList, int index) {
        ArrayList<FileEntity> itemList = new ArrayList<>();
        if (ListUtils.isEmpty(documentList)) {
            return itemList;
        }
        for (Document document : documentList) {
            addItem(itemList, toListItem(document, index));
        }
        return itemList;
    }

    /**
     * Builds the per-list record: token, list index, timestamps and object identity for every
     * node, plus a group of shortcut fields for shortcuts only. For plain nodes those fields are
     * not set here.
     */
    public static FileEntity toListItem(Document document, int index) {
        FileEntity entity = new FileEntity();

        entity.setToken(document.getKey());
        entity.setIndex(index);
        entity.setUpdateTime(document.getUpdateTime());
        // A null update time is stored as an empty string, so anything reading the entity never
        // sees null here; the other times below are copied as they come.
        if (entity.getUpdateTime() == null) {
            entity.setUpdateTime("");
        }
        entity.setCreateTime(document.getCreateTime());
        // Follows the same null-to-empty rule as the update time.
        if (entity.getCreateTime() == null) {
            entity.setCreateTime("");
        }
        entity.setExtra(document.getExtra());
        entity.setOpenTime(document.getOpenTime());
        entity.setAddTime(document.getAddTime());
        entity.setShareTime(document.getShareTime());
        entity.setFavoriteTime(document.getFavoriteTime());
        entity.setActivityTime(document.getActivityTime());

        entity.setOperateTime(document.getOperateTime());
        entity.setDeleteTime(document.getDeleteTime());
        entity.setVisitTime(document.getVisitTime());
        entity.setNodeType(document.getNodeType());
        entity.setSpaceId(document.getSpaceId());
        entity.setSecurityLevel(document.getSecurityLevel());

        entity.setVersion(document.getVersion());
        entity.setObjectToken(document.getObjectToken());
        entity.setObjectType(document.getObjectType());
        entity.setUniqueKey(document.getUniqueKey());

        // 快捷方式
        if (NodeType.isShortcut(document.getNodeType())) {
            // This copies the Document's own creator, owner, editor and other fields across under
            // the same names; nothing is remapped on this side.
            entity.setCreatorId(document.getCreatorId());
            entity.setOwnerName(document.getOwnerName());
            entity.setEditorName(document.getEditorName());
            entity.setChildOrder(document.getChildOrder());
            entity.setShortcutSummary(document.getShortcutSummary());
            entity.setRank(document.getRank());

            entity.setDisplayName(document.getDisplayName());
            entity.setOwnerId(document.getOwnerId());
            entity.setDescription(document.getDescription());
            entity.setChildCount(document.getChildCount());
            entity.setRevision(document.getRevision());
        }

        return entity;
    }

    /**
     * Turns Documents into ShortcutEntity records for one list under one sort strategy. Each
     * record repeats the strategy's sort field, ascending flag, view mode, filter type and owner
     * filter, takes its timestamps from toListItem so that a null update time becomes "", and gets
     * a sortIndex from its place in the input.
     */
    public static ArrayList<ShortcutEntity> toSortedItems(
            List<Document> documentList, int index, FolderSortStrategy strategy) {
        ArrayList<ShortcutEntity> itemList = new ArrayList<>();
        // A null strategy returns an empty list, just as empty input does, so no record is built
        // without a strategy to copy from.
        if (strategy == null || ListUtils.isEmpty(documentList)) {
            return itemList;
        }
        // sort position, starting at 1
        int i = 1;
        for (Document document : documentList) {
            // Only the normalized times and the extra value are read from this temporary
            // FileEntity; its create time and shortcut fields are not carried over.
            FileEntity item = toListItem(document, index);

            ShortcutEntity shortCut = new ShortcutEntity();
            shortCut.setIndex(index);

            shortCut.setSortField(strategy.getSortField());
            shortCut.setAscending(strategy.getAscending());
            shortCut.setViewMode(strategy.getViewMode());
            shortCut.setFilterType(strategy.getFilterType());
            shortCut.setOwnerFilter(strategy.getOwnerFilter());

            shortCut.setToken(document.getKey());
            shortCut.setUpdateTime(item.getUpdateTime());
            shortCut.setExtra(item.getExtra());
            shortCut.setOpenTime(item.getOpenTime());
            shortCut.setAddTime(item.getAddTime());
            shortCut.setShareTime(item.getShareTime());
            shortCut.setFavoriteTime(item.getFavoriteTime());
            shortCut.setActivityTime(item.getActivityTime());
            shortCut.setOperateTime(item.getOperateTime());
            shortCut.setDeleteTime(item.getDeleteTime());
            shortCut.setVisitTime(item.getVisitTime());
            shortCut.setNodeType(document.getNodeType());
            shortCut.setSpaceId(document.getSpaceId());
            shortCut.setSecurityLevel(document.getSecurityLevel());
            shortCut.setVersion(document.getVersion());
            shortCut.setObjectType(document.getObjectType());
            shortCut.setObjectToken(document.getObjectToken());
            // The sub type is set here for every node, whereas toListItem does not set it at all.
            shortCut.setSubType(document.getSubType());

            // 快捷方式
            if (NodeType.isShortcut(document.getNodeType())){
                shortCut.setCreatorId(document.getCreatorId());
                shortCut.setOwnerName(document.getOwnerName());
                shortCut.setEditorName(document.getEditorName());
                shortCut.setChildOrder(document.getChildOrder());
                shortCut.setShortcutSummary(document.getShortcutSummary());
                shortCut.setDisplayName(document.getDisplayName());
                shortCut.setOwnerId(document.getOwnerId());
                shortCut.setRevision(document.getRevision());
                shortCut.setDescription(document.getDescription());
                shortCut.setChildCount(document.getChildCount());
            }

            // Post-increment stores the current value and then advances it. Documents A, B and C
            // get sortIndex 1, 2 and 3 in input order, and because the counter is local, each call
            // starts again at 1.
            shortCut.setSortIndex(i++);
            addItem(itemList, shortCut);
        }
        return itemList;
    }

    /**
     * Shared append helper for the four list builders. It takes a raw ArrayList so that one method
     * serves every element type, which leaves matching element types to the caller. It returns the
     * result of ArrayList.add, which is true on every call.
     */
    public static boolean addItem(ArrayList list, Object item) {
        // The monitor hook runs before the element is appended, with null as its second argument.
        ListAddMonitor.beforeAdd(list, null);
        return list.add(item);
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCategory(String type) {
        this.category = type;
    }

    public void setOwnerUrl(String ownerUrl) {
        this.ownerUrl = ownerUrl;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setShortcutTarget(String shortcutTarget) {
        this.shortcutTarget = shortcutTarget;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Reaches the Document only for shortcut nodes.
     */
    public void setChildOrder(int childOrder) {
        this.childOrder = childOrder;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setShortcutSummary(String shortcutSummary) {
        this.shortcutSummary = shortcutSummary;
    }

    public void setFolderToken(String folderToken) {
        this.folderToken = folderToken;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setShortCutKey(String shortCutKey) {
        this.shortcutKey = shortCutKey;
    }

    public void setTags(String tags) {
        this.tag = tags;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setRootToken(String rootToken) {
        this.rootToken = rootToken;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Supplies the child count of a shortcut Document, in place of childCount.
     */
    public void setChildTotal(int childTotal) {
        this.childTotal = childTotal;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setCollaborative(boolean collaborative) {
        this.collaborative = collaborative;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setOwnerAlias(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    /**
     * Passing null replaces the empty-string default, after which getNote returns null.
     */
    public void setNote(String note) {
        this.note = note;
    }

    public void setSourceToken(String sourceToken) {
        this.sourceToken = sourceToken;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setVersionCount(int versionCount) {
        this.versionCount = versionCount;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Passing null here replaces the empty-string default.
     */
    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setParentToken(String parentToken) {
        this.parentToken = parentToken;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    public void setLastEditor(String lastEditor) {
        this.lastEditor = lastEditor;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setNodeLabel(String nodeLabel) {
        this.nodeLabel = nodeLabel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
