/*
 * Declares the document operations a caller can use: opening and showing documents, moving,
 * renaming, deleting and status changes, cached and remote list access, offline document handling,
 * version history, creation and copying into a space. Asynchronous results come back as RxJava
 * Flowables, change subscriptions return a Disposable, and folder fetches report through a
 * DocContract.FetchCallback. Listeners for folders, docs, space, sync and permissions are each set
 * through their own setter. Simple lookups such as URL, key, title and default names return plain
 * values at once.
 */
package doc.manage;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ee.bear.contract.CopyToSpaceParams;
import com.bytedance.ee.bear.contract.DocContract;
import com.bytedance.ee.bear.contract.DocsListener;
import com.bytedance.ee.bear.contract.DocumentCreateParams;
import com.bytedance.ee.bear.contract.SpaceListener;
import com.bytedance.ee.bear.contract.SyncListener;
import com.bytedance.ee.bear.contract.create.DocumentCreateInfo;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.contract.offline.OfflineRenameData;
import com.bytedance.ee.bear.list.FolderListener;
import com.bytedance.ee.bear.list.dto.DocVersion;
import com.bytedance.ee.bear.list.dto.Document;
import com.bytedance.ee.bear.list.dto.ListDocs;
import com.bytedance.ee.bear.list.dto.SpaceMakeCopyToSpaceResult;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import permission.PermissionListener;

public interface DocumentService {

    void openDocument(Document doc, FragmentActivity activity, boolean isCreate, boolean openBlock);

    void openDocInBrowser(Context context, String docKey, int docType, boolean openComment);

    void moveDoc(String key, String targetFolderToken);

    void renameDoc(String key, String title, int type);

    void deleteDoc(String key);

    void removeDoc(String key);

    void setDocStatus(String key, int status);

    void updateDocState(String key, int state, boolean removeFromParent);

    void updateDocInfo(Document doc, boolean makeSubs, String type);

    void resetDocs(Context context);

    void clearCache();

    void setFolderListener(FolderListener listener);

    void setDocsListener(DocsListener listener);

    void setSpaceListener(SpaceListener listener);

    void setSyncListener(SyncListener listener);

    void setSortOrder(int order);

    boolean isSortOrderValid(int order);

    void refreshDocs();

    FolderListener getFolderListener();

    void setPermissionListener(PermissionListener listener);

    /**
     * The returned Disposable is the caller's handle for ending the delete subscription;
     * subscribeDocCreate works the same way for creations.
     */
    Disposable subscribeDocDelete(DocContract.DocChangeListener listener);

    Disposable subscribeDocCreate(DocContract.DocChangeListener listener);

    void handleSyncedDoc(OfflineDoc doc);

    void deleteOfflineDocs(List<String> token);

    Flowable<Integer> countOfflineDocs(List<String> token);

    /**
     * Returns the cached list at once, while getDocList delivers the list as a Flowable.
     */
    ListDocs getCachedDocs();

    Flowable<ListDocs> getDocList();

    Flowable<Integer> countDocs(List<String> list);

    void syncOfflineDocs();

    Flowable<OfflineDoc> getOfflineDocs(int folderType, String folderToken, String filterType, boolean asc);

    Flowable<Boolean> isDocShared(String docToken);

    String getDocUrl(String key);

    Flowable<DocVersion> getVersionHistory(String key, int count);

    Flowable<DocVersion> getDocVersions(String url, int count);

    void clearDoc(String token);

    Flowable<DocumentCreateInfo> createDocument(DocumentCreateParams createInfo);

    String getDocumentDefaultName(Context context, int type);

    String getDocIconName(Context context, int type);

    /**
     * Results arrive through the callback rather than a Flowable, as they do for fetchDocPage.
     */
    void fetchDocs(String folderToken, DocContract.FetchCallback selectFolder);

    Flowable<SpaceMakeCopyToSpaceResult> copyToSpace(CopyToSpaceParams info);

    Flowable<Boolean> checkDocExpired(long expireTime);

    boolean isOfflineEnabled();

    Flowable<Boolean> isDocPinned(String key);

    Flowable<Boolean> isDocStarred(String docToken);

    String normalizeTitle(String token);

    Flowable<Boolean> isDocLocked(String docToken);

    Flowable<Boolean> observeDocStatus(String token, int status, boolean bln);

    void fetchDocPage(String token, int docType, int fromPage, DocContract.FetchCallback selectFolder);

    String getDocKey(String key);

    Flowable<OfflineDoc> getOfflineDoc(String offlineId);

    void renameOfflineDoc(OfflineRenameData renameData);

    String getDocTitle(String key);

    boolean isNetworkAvailable();
}
