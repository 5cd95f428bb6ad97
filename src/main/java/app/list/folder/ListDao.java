package app.list.folder;

import androidx.lifecycle.LiveData;

import java.util.List;

import share.ShareEntry;

public interface ListDao {

    /**
     * Returns void, unlike the other deletes here, so callers get no int result back from this
     * call.
     */
    void deleteEntries(int listType, int parentId);

    int moveEntry(int listType, String token, String parentToken);

    int updateStarred(String token, boolean starred);

    /**
     * Observable form of queryList for the same listType; rows arrive only through observers of
     * the returned LiveData.
     */
    LiveData<List<ListNode>> observeList(int listType);

    List<ListNode> queryList(int listType);

    int deleteNode(String token);

    int deleteEntry(String token);

    int updateTitle(String token, String title, String url);

    int updatePosition(String token, int listType, int position);

    /**
     * Takes one FileEntity as built by ListNode.toListItem, which has already turned null update
     * and create times into empty strings.
     */
    long insertEntry(FileEntity entry);

    /**
     * Every argument is positional and many neighbours share a type (runs of Strings, then
     * booleans and ints), so swapping two of them still compiles; each caller must follow this
     * exact order.
     */
    int updateNode(String token, String title, String url, String folderToken, String sortKey, String coverUrl,
            String lastEditor, String shareUrl, String alias, String icon, String thumbnail, String cover,
            boolean starred, boolean locked, String ownerName, String editorName, String description, int childCount,
            boolean pinned, boolean visible, boolean deleted, String revision, boolean hidden, String displayName,
            String ownerId, String subType, String iconKey, int commentCount, int size, int level, boolean trashed,
            String path, String name, int viewCount, String nodeLabel, String lastModifier, int permission,
            String sourceType, String summaryText, boolean open, int sortOrder, boolean archived, String mountPoint,
            int depth, boolean draft, int status, boolean collaborative, boolean synced, String parentName,
            boolean favorite);

    List<FolderEntity> queryAllFolders();

    void updatePinned(String token, boolean pinned);

    LiveData<List<String>> observeTokens(int listType);

    int updateOwner(String token, String ownerId, String ownerName);

    int updateNameAndCount(String token, String name, int count);

    int updateEntryIndex(int listType, int parentId, int index, String token);

    /**
     * Has the same parameter list as updateShortcutEntry, so the compiler cannot catch a call to
     * the wrong one of the two.
     */
    int updateShortcut(String token, String creatorId, String ownerName, String editorName, String displayName,
            int childCount, String revision);

    int updateAlias(String token, String alias);

    long[] insertEntries(List<FileEntity> entries);

    int updateCover(String token, String cover, String coverUrl, String thumbnail);

    int deleteEntriesByTokens(int listType, List<String> tokens);

    int deleteShortcutsByTokens(int listType, List<String> tokens);

    int updateLevel(String token, String icon, int level);

    int deleteShortcut(String token);

    long insertShare(ShareEntry share);

    int updateIcon(String token, String icon);

    int removeFromList(List<String> tokens, int listType);

    int updateLocked(String token, boolean locked);

    List<FolderEntity> queryFoldersByParent(String parentToken);

    ShareEntry queryShare(String token);

    /**
     * Takes the ShortcutEntity lists from ListNode.toSortedItems, whose entries carry a sortIndex
     * starting at 1 in input order.
     */
    long[] insertShortcuts(List<ShortcutEntity> shortcuts);

    int updateStatus(String token, int status);

    List<String> queryTokensBefore(long time);

    int deleteEntryByToken(int listType, String token);

    FolderEntity queryFolder(String token);

    int deleteFolder(String token);

    List<ListNode> queryListByParent(int listType, String parentToken, String sortKey);

    List<FolderEntity> queryRootFolders();

    long insertFolder(FolderEntity folder);

    LiveData<List<ListNode>> observeListPage(int listType, int limit);

    int clearEntries(int listType);

    LiveData<List<ListNode>> observeListByParent(int listType, String parentToken, String sortKey);

    LiveData<List<ListNode>> observeListByStatus(int listType, int status);

    int clearChildren(String parentToken);

    List<ListNode> queryShortcutList(int listType);

    LiveData<List<ListNode>> observeListByToken(int listType, String token);

    int updateVisibility(int listType, int parentId, boolean visible);

    List<ShareEntry> queryShares(int listType, int limit);

    int updateHidden(String token, boolean hidden);

    int deleteShortcutEntry(int listType, String token);

    List<String> queryTokens(int listType);

    int deleteByStatus(int listType, int status);

    int deleteEntriesByParent(int listType, String parentToken);

    int deleteShares(String token);

    /**
     * Takes the same five sort parameters, in the same order, as querySortedChildren, so values
     * written through this method can be passed back unchanged to that query.
     */
    int updateSortStrategy(int listType, int sortType, String sortField, int order, boolean ascending,
            String ownerFilter);

    String queryTitle(String token);

    ListNode queryNode(String token, int listType);

    /**
     * Takes the DraftEntry produced by ListNode.fromDocument; replaceNode accepts the same type.
     */
    long insertNode(DraftEntry node);

    DraftEntry queryNodeEntity(String token);

    LiveData<List<ListNode>> observeListByOwner(int listType, String ownerId);

    long replaceNode(DraftEntry node);

    LiveData<List<ListNode>> observeListFiltered(int listType, int limit, boolean descending);

    int updateEntryVisible(int listType, String token, String parentToken, boolean visible);

    void clearAll(boolean includeShortcuts);

    int updateUrl(String token, String url);

    /**
     * Takes several list types in one call as a List of Integer, rather than the single int that
     * most methods here take.
     */
    int updateParentForTypes(String token, String parentToken, String title, List<Integer> listTypes);

    List<ListNode> queryFolderList(int listType);

    int updateNames(String token, String name, String displayName);

    int updateDescription(String token, String description);

    int updateFavorite(String token, boolean favorite);

    /**
     * Same positional risk as updateNode, with a shorter list of 24 arguments.
     */
    int updateNodeBasics(String token, String title, String url, String ownerName, boolean starred, boolean locked,
            String alias, String icon, String thumbnail, int level, boolean visible, String revision,
            String description, int childCount, String path, String name, int viewCount, String nodeLabel,
            String sourceType, int commentCount, int size, boolean archived, String mountPoint, boolean draft);

    int updateTitleForTypes(String token, String title, List<Integer> listTypes);

    List<SortedEntry> querySortedChildren(int listType, int sortType, String sortField, int order,
            boolean ascending, String ownerFilter);

    int deleteFileEntries(String token);

    int updatePermission(String token, int permission);

    int updateShortcutEntry(String token, String creatorId, String ownerName, String editorName,
            String displayName, int childCount, String revision);
}
