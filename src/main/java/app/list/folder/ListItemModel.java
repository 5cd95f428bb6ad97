package app.list.folder;

import com.bytedance.ee.bear.NodeType;
import com.bytedance.ee.bear.list.dto.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder with no constructor logic: any field not set through its setter keeps the Java
 * default of null, 0 or false, except breadcrumb and sortField.
 */
public class ListItemModel {

    private String ownerId;
    private String folderId;
    private int fileSize;
    /**
     * For shortcuts, this replaces the Document's owner id.
     */
    private String shortcutTitle;
    private int lastOpenTime;
    /**
     * For shortcuts, this int becomes the Document's file size in place of fileSize.
     */
    private int localSortIndex;
    private int childCount;
    /**
     * For shortcuts, this replaces the Document's owner name.
     */
    private String shortcutUrl;
    private boolean pinned;
    private String description;
    private String iconUrl;
    private boolean starred;
    private String ownerName;
    private String ownerAvatar;
    /**
     * Copied into the Document's path info object, not into a top-level Document field.
     */
    private int viewCount;
    private String editorName;
    private String shareUrl;
    private int sortWeight;
    private boolean hidden;
    private int commentCount;
    private String parentName;
    private int memberCount;
    private String lastEditorName;
    /**
     * Held as an int but handed to the Document as a String, so a revision of 12 arrives as "12".
     */
    private int revision;
    /**
     * Reaches the Document only for items that are not shortcuts.
     */
    private boolean deleted;
    private int sortOrder;
    private int pageCount;
    private int permission;
    private String thumbnailKey;
    private int sizeBytes;
    private boolean shared;
    private String nodeToken;
    private String nodeName;
    private String folderName;
    private String creatorId;
    private String modifierName;
    private String parentToken;
    private String shortcutPath;
    private String ownerAvatarUrl;
    private String previewUrl;
    private String iconKey;
    private boolean ownedByMe;
    private String coverUrl;
    private String sharedFolderId;
    private String ownerUrl;
    private String modifiedTime;
    private String thumbnailUrl;
    private String createdTime;
    private String mountPoint;
    private boolean encrypted;
    private String sourceName;
    private boolean locked;
    private boolean hasChildren;
    private int depth;
    private boolean subscribed;
    private String previewKey;
    private boolean exported;
    private String subtitle;
    private String tagName;
    private String summary;
    private String linkUrl;
    /**
     * Written to a Document only on the shortcut branch.
     */
    private int starCount;
    private String ownerEmail;
    /**
     * Like starCount, this reaches a Document only when the item is a shortcut.
     */
    private String category;
    private int version;
    private boolean recycled;
    private boolean blocked;
    private String title;
    private boolean restricted;
    private String mimeType;
    private boolean archived;
    private String uploaderName;
    private String parentId;
    private String sharePath;
    private boolean external;
    private boolean offline;
    private String extension;
    private int level;
    private String label;
    private String remark;
    private String path;
    /**
     * For shortcuts, this replaces the Document's label.
     */
    private String tenantId;
    /**
     * Defaults to an empty string, so an unset breadcrumb reaches the Document as "" rather than
     * null.
     */
    private String breadcrumb = "";
    /**
     * Same empty-string default as breadcrumb, carried through to the Document's sort field.
     */
    private String sortField = "";

    public int getDepth() {
        return depth;
    }

    public String getNodeToken() {
        return nodeToken;
    }

    public String getSharedFolderId() {
        return sharedFolderId;
    }

    public String getParentToken() {
        return parentToken;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getLastOpenTime() {
        return lastOpenTime;
    }

    public String getParentName() {
        return parentName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getRevision() {
        return revision;
    }

    public String getLastEditorName() {
        return lastEditorName;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getPreviewKey() {
        return previewKey;
    }

    public int getStarCount() {
        return starCount;
    }

    public String getCategory() {
        return category;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getShortcutUrl() {
        return shortcutUrl;
    }

    public String getShortcutTitle() {
        return shortcutTitle;
    }

    public String getFolderId() {
        return folderId;
    }

    public int getLocalSortIndex() {
        return localSortIndex;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getShortcutPath() {
        return shortcutPath;
    }

    public String getSharePath() {
        return sharePath;
    }

    public String getParentId() {
        return parentId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getPath() {
        return path;
    }

    public String getOwnerAvatarUrl() {
        return ownerAvatarUrl;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getExtension() {
        return extension;
    }

    public String getLabel() {
        return label;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getSortField() {
        return sortField;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getEditorName() {
        return editorName;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public String getModifierName() {
        return modifierName;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getRemark() {
        return remark;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean getBlocked() {
        return blocked;
    }

    public String getOwnerUrl() {
        return ownerUrl;
    }

    public boolean getArchived() {
        return archived;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean getEncrypted() {
        return encrypted;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean getOffline() {
        return offline;
    }

    public String getBreadcrumb() {
        return breadcrumb;
    }

    public boolean getOwnedByMe() {
        return ownedByMe;
    }

    public boolean getStarred() {
        return starred;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public String getDescription() {
        return description;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public int getVersion() {
        return version;
    }

    public boolean getRecycled() {
        return recycled;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean getRestricted() {
        return restricted;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public boolean getLocked() {
        return locked;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean getHasChildren() {
        return hasChildren;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public boolean getExported() {
        return exported;
    }

    public String getNodeName() {
        return nodeName;
    }

    public boolean getExternal() {
        return external;
    }

    /**
     * Builds and returns a new Document without changing the model. Common fields are copied
     * first, then the shortcut branch overwrites some of them, so a field written in both places
     * ends up with the shortcut value. Remark is set last in either case. A null model throws
     * NullPointerException at the first getter call.
     */
    public static Document toDocument(ListItemModel m) {
        Document d = new Document();
        d.setNodeToken(m.getNodeToken());
        d.setNodeName(m.getNodeName());
        d.setCreatorId(m.getCreatorId());
        d.setParentToken(m.getParentToken());
        d.setOwnerAvatarUrl(m.getOwnerAvatarUrl());
        d.setIconKey(m.getIconKey());
        d.setSummary(m.getSummary());
        d.setOwnerUrl(m.getOwnerUrl());
        d.setThumbnailUrl(m.getThumbnailUrl());
        d.setMountPoint(m.getMountPoint());
        d.setSourceName(m.getSourceName());
        d.setHasChildren(m.getHasChildren());
        d.setSubscribed(m.getSubscribed());
        d.setExported(m.getExported());
        d.setSharedFolderId(m.getSharedFolderId());
        d.setTagName(m.getTagName());
        d.setLinkUrl(m.getLinkUrl());
        d.setOwnerEmail(m.getOwnerEmail());
        d.setVersion(m.getVersion());
        d.setBlocked(m.getBlocked());
        d.setRestricted(m.getRestricted());
        d.setArchived(m.getArchived());
        d.setStarred(m.getStarred());
        d.setParentId(m.getParentId());
        d.setExternal(m.getExternal());
        d.setExtension(m.getExtension());
        d.setModifiedTime(m.getModifiedTime());
        d.setCreatedTime(m.getCreatedTime());
        d.setLabel(m.getLabel());
        d.setPath(m.getPath());
        d.setOwnerId(m.getOwnerId());
        d.setFileSize(m.getFileSize());
        d.setLastOpenTime(m.getLastOpenTime());
        d.setChildCount(m.getChildCount());
        d.setIconUrl(m.getIconUrl());
        d.setOwnerAvatar(m.getOwnerAvatar());
        // Calls a setter on the object returned by getPathInfo(), so that object must be non-null
        // or this line throws NullPointerException.
        d.getPathInfo().setViewCount(m.getViewCount());
        d.setEditorName(m.getEditorName());
        // The stored int goes through the factory, so the Document receives a strategy object, not
        // the raw weight.
        d.setSortStrategy(SortStrategyFactory.create(m.getSortWeight()));
        d.setDescription(m.getDescription());
        d.setSortField(m.getSortField());
        d.setFolderName(m.getFolderName());
        d.setModifierName(m.getModifierName());
        d.setShortcutPath(m.getShortcutPath());
        d.setBreadcrumb(m.getBreadcrumb());
        d.setPreviewUrl(m.getPreviewUrl());
        d.setOwnedByMe(m.getOwnedByMe());
        d.setEncrypted(m.getEncrypted());
        d.setLocked(m.getLocked());
        d.setOwnerName(m.getOwnerName());
        d.setShareUrl(m.getShareUrl());
        d.setCommentCount(m.getCommentCount());
        d.setParentName(m.getParentName());
        d.setMemberCount(m.getMemberCount());
        d.setDepth(m.getDepth());
        d.setRecycled(m.getRecycled());
        d.setLastEditorName(m.getLastEditorName());
        // String.valueOf turns the int into its decimal text, for example 0 into "0".
        d.setRevision(String.valueOf(m.getRevision()));
        d.setOffline(m.getOffline());
        d.setTitle(m.getTitle());
        d.setSharePath(m.getSharePath());
        d.setUploaderName(m.getUploaderName());
        d.setMimeType(m.getMimeType());
        d.setSortOrder(m.getSortOrder());
        // The shortcut test is made on depth, the same value copied to the Document just above, so
        // changing what depth holds changes which fields are used below.
        boolean isShortcut = NodeType.isShortcut(m.getDepth());
        if (isShortcut) {
            // Shortcut nodes overwrite several fields with the shortcut-specific values
            d.setNodeName(m.getPreviewKey());
            d.setIconKey(m.getSubtitle());
            d.setSummary(m.getSummary());
            // starCount and category are written only here, so a Document built from a
            // non-shortcut keeps whatever values it had for them.
            d.setStarCount(m.getStarCount());
            d.setCategory(m.getCategory());
            d.setLabel(m.getTenantId());
            d.setOwnerName(m.getShortcutUrl());
            // The model's localSortIndex, an int, takes the place of the fileSize copied earlier.
            d.setFileSize(m.getLocalSortIndex());
            d.setPath(m.getFolderId());
            d.setOwnerId(m.getShortcutTitle());
        } else {
            // Only non-shortcut Documents get the deleted flag; shortcut Documents never have it
            // set by this method.
            d.setDeleted(m.getDeleted());
        }
        // Placed after the branch so shortcut and non-shortcut Documents both get the remark.
        d.setRemark(m.getRemark());
        return d;
    }

    /**
     * Converts each model in input order. When isEmpty reports nothing to convert, a new empty
     * list is returned, never null.
     */
    public static ArrayList<Document> toDocumentList(List<ListItemModel> models) {
        // The list is created before the empty check, so the early return hands back a fresh,
        // modifiable list.
        ArrayList<Document> docs = new ArrayList<>();
        if (util.ListUtils.isEmpty(models)) {
            return docs;
        }
        for (ListItemModel m : models) {
            // Goes through addToList rather than docs.add, so beforeAdd runs once for each
            // Document.
            addToList(docs, toDocument(m));
        }
        return docs;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setPreviewKey(String previewKey) {
        this.previewKey = previewKey;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOwnerAvatarUrl(String ownerAvatarUrl) {
        this.ownerAvatarUrl = ownerAvatarUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public void setShortcutUrl(String shortcutUrl) {
        this.shortcutUrl = shortcutUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setShortcutTitle(String shortcutTitle) {
        this.shortcutTitle = shortcutTitle;
    }

    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public void setLocalSortIndex(int localSortIndex) {
        this.localSortIndex = localSortIndex;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOwnerUrl(String ownerUrl) {
        this.ownerUrl = ownerUrl;
    }

    public void setShortcutPath(String shortcutPath) {
        this.shortcutPath = shortcutPath;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSizeBytes(int sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public void setBreadcrumb(String breadcrumb) {
        this.breadcrumb = breadcrumb;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setExported(boolean exported) {
        this.exported = exported;
    }

    public void setThumbnailKey(String thumbnailKey) {
        this.thumbnailKey = thumbnailKey;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Like setBreadcrumb, a null here overrides the empty-string default.
     */
    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setOwnedByMe(boolean ownedByMe) {
        this.ownedByMe = ownedByMe;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setNodeToken(String nodeToken) {
        this.nodeToken = nodeToken;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSharedFolderId(String sharedFolderId) {
        this.sharedFolderId = sharedFolderId;
    }

    public void setParentToken(String parentToken) {
        this.parentToken = parentToken;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setLastOpenTime(int lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * The int set here reaches the Document as its decimal string form.
     */
    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setLastEditorName(String lastEditorName) {
        this.lastEditorName = lastEditorName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * Takes a raw ArrayList and an Object, so the element type is not checked at compile time.
     * CollectionUtils2.beforeAdd is called with null as its second argument before each add. The
     * method returns the result of ArrayList.add, which is always true for an ArrayList.
     */
    public static boolean addToList(ArrayList arrayList, Object element) {
        collection.CollectionUtils2.beforeAdd(arrayList, null);
        return arrayList.add(element);
    }
}
