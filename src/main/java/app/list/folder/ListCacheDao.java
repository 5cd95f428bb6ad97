package app.list.folder;

import androidx.lifecycle.LiveData;

import com.bytedance.ee.bear.list.cache.FolderSortStrategy;

import java.util.List;

import share.ShareEntry;

public interface ListCacheDao {

    /**
     * Takes both a type code and a token, unlike observeByType and observeByToken, which each take
     * one of the two.
     */
    LiveData<List<ListNode>> observeNodes(int type, String token);

    int deleteEntriesByTokens(List<String> tokens);

    LiveData<List<String>> observeTokens(int type);

    void updateStatus(String token, int status);

    LiveData<List<ListNode>> observeAll();

    int updateNodeFlag(String key, String token, String value, boolean flag);

    void updateFlagByKey(String key, String token, boolean flag);

    void deleteByType(int type);

    int updateNodeValue(String key, String token, String value);

    LiveData<List<ListNode>> observeRecent();

    /**
     * Entries and files are passed as two separate lists, a pattern shared by the replace, insert
     * and tree methods below.
     */
    void insertEntries(List<DraftEntry> entries, List<FileEntity> files);

    /**
     * Returns a plain List rather than LiveData, so the result is a one-time answer that does not
     * track later changes.
     */
    List<ListNode> queryNodes(int type, String key, String token);

    int deleteFilesByTokens(List<String> tokens);

    List<CategoryOption> listCategories();

    int deleteByTypeAndTokens(int type, List<String> tokens);

    LiveData<List<ListNode>> observeByFlag(boolean flag);

    int deleteNodesByTokens(List<String> tokens);

    int updateCount(String key, String token, int count);

    /**
     * Same entry and file lists as insertEntries, plus a boolean that the implementation reads.
     */
    void replaceEntries(List<DraftEntry> entries, List<FileEntity> files, boolean clear);

    int updatePinned(String token, boolean pinned);

    int deleteByToken(String token);

    LiveData<List<ListNode>> observeByToken(String token);

    void updateName(String token, String name);

    List<FolderEntry> listFolders();

    int updateStarred(String token, boolean starred);

    long insertEntry(DraftEntry entry);

    void insertEntriesOfType(List<DraftEntry> entries, List<FileEntity> files, int type);

    LiveData<List<ListNode>> observeByType(int type);

    void updateOrder(String key, String token, int order);

    List<FolderEntry> listFoldersByType(int type);

    long insertShareEntry(ShareEntry entry);

    void updateParent(String token, String parentToken);

    void updateLocked(String token, boolean locked);

    void updateHidden(String token, boolean hidden);

    List<ListItemModel> queryItems(int type, FolderSortStrategy strategy);

    ShareEntry findShareEntry(String token);

    void clearByFlag(boolean flag);

    /**
     * Returns a FolderSortStrategy, the same type that FolderListCallback.getFilter yields and
     * that WikiFilterUtil inspects.
     */
    FolderSortStrategy loadSortStrategy(String token);

    void updateSortOrder(String token, int sortOrder);

    List<String> queryTokensSince(long time);

    int updateOwner(String key, String token, String owner);

    long insertEntryWithFile(DraftEntry entry, FileEntity file);

    int deleteByTypeAndToken(int type, String token);

    ListNode findNode(int type, String token);

    List<ListNode> queryByType(int type);

    void deleteShareEntry(String token);

    List<CategoryOption> listAllCategories();

    int countByToken(String token);

    LiveData<List<ListNode>> observeChildren(String parentToken);

    FolderEntry findFolder(String token);

    LiveData<List<ListNode>> observeRoots(int type);

    /**
     * replaceTree, mergeTree and syncTree take the same five parameters, so callers choose between
     * them by method name, not by argument shape.
     */
    void replaceTree(List<DraftEntry> entries, List<FileEntity> files, List<RelationEntry> relations, int type, FolderSortStrategy strategy);

    void deleteFolder(String token);

    /**
     * Takes an offset and a limit, so callers read share entries in slices rather than all at
     * once.
     */
    List<ShareEntry> queryShareEntries(int offset, int limit);

    void updateSubscribed(String token, boolean subscribed);

    int updateDeleted(String token, boolean deleted);

    int updateEntry(String key, String token, String name, String owner, String path, int type, String extra, boolean flag);

    int deleteFileByToken(String token);

    /**
     * Returns a long, like insertEntry, insertShareEntry and insertEntryWithFile, while most
     * update and delete methods return int.
     */
    long upsertEntry(DraftEntry entry, FileEntity file);

    String findParentToken(String token);

    LiveData<List<ListNode>> observeStarred();

    DraftEntry findEntry(String token);

    List<ListNode> queryRoots(int type);

    int updateTypeForTokens(int type, List<String> tokens);

    void deleteNodes(int type, String token);

    void updateOffline(String token, boolean offline);

    void updateCounts(String token, int first, int second);

    void replaceByType(int type, List<DraftEntry> entries, List<FileEntity> files);

    int updateNode(String key, String token, String field, String value);

    void insertFolders(List<FolderEntry> folders);

    /**
     * Takes only the strategy, with no token argument, unlike loadSortStrategy, which is keyed by
     * token.
     */
    void saveSortStrategy(FolderSortStrategy strategy);

    void updateTitle(String token, String title);

    void mergeTree(List<DraftEntry> entries, List<FileEntity> files, List<RelationEntry> relations, int type, FolderSortStrategy strategy);

    List<ListNode> queryAll();

    void syncTree(List<DraftEntry> entries, List<FileEntity> files, List<RelationEntry> relations, int type, FolderSortStrategy strategy);

    void updatePath(String token, String path);

    List<ListNode> queryChildrenByType(int type);

    String findTitle(String token);

    void updatePermission(String token, int permission);

    List<ListNode> queryRecent();

    void updateIcon(String token, String icon);

    int deleteEntry(String token);

    List<String> queryTokensByType(int type);

    void replaceChildren(int type, String parentToken, List<DraftEntry> entries, List<FileEntity> files);

    int updateExternal(String token, boolean flag);
}
