/*
 * Saves one page of offline resource data sent from the page or the native side. handle answers a
 * null request with an empty success at page 0 and otherwise runs saveData on the DataManager
 * executor. saveData checks the length for reporting, parses the transfer model into a
 * ResourceData, rejects stale batches through DataPageSafeChecker, and has insertData write the
 * row. respond turns the write result into a success or failure reply via JsResultResponder. After
 * a success, markDocCached runs on a background scheduler to mark a completed document as synced.
 */
package offline.datapage;

import android.text.TextUtils;

import com.bytedance.ee.bear.appsetting.AppSettings;
import com.bytedance.ee.bear.contract.offline.OfflineCacheConfig;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.document.analytic.DocAnalytics;
import com.bytedance.ee.bear.document.offline.base.datapage.JsResult;
import com.bytedance.ee.bear.document.offline.base.datapage.OfflineTransferModelV2;
import com.bytedance.ee.bear.list.dto.Document;
import com.bytedance.ee.util.algorithm.TokenMasker;

import doc.manage.DocumentService;

import fx.DataManager;
import fx.ResourceData;

import g60.DataHandler;
import g60.ResultCallback;

import gh0.AppSchedulers;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

import li3.PageType;

import mp0.ErrorReporter;

import org.koin.java.KoinJavaComponent;

import rs.TraceFilter;

import so0.Logger2;

public class SetDataHandler implements DataHandler<OfflineTransferModelV2> {
    private String tag = "SetDataHandlerV2";
    private final boolean isRn;
    private Executor executor;
    /**
     * This is a static default limit that every constructor overwrites from the
     * offline_cache_config setting, so the last constructed handler sets it for all instances.
     */
    private static long maxDocLength = 2621440L;

    public SetDataHandler(boolean isRn) {
        this.isRn = isRn;
        if (isRn) {
            this.tag += "_RN";
        }
        OfflineCacheConfig config = AppSettings.getInstance().getConfig("offline_cache_config", OfflineCacheConfig.class, new OfflineCacheConfig());
        if (config != null) {
            // maxDocLength is read only by checkDataLength, so changing it affects reporting,
            // never saving.
            maxDocLength = config.getSingle_doc_max_length();
        }
        this.executor = DataManager.getExecutor();
    }

    // Reports documents whose data exceeds the configured maximum length.
    private void checkDataLength(OfflineTransferModelV2 data) {
        int length = lengthOf(data.getData());
        // Oversized data is reported but still saved; the report masks the object token.
        if (length > maxDocLength) {
            String docType = PageType.nameOf(data.getType());
            ErrorReporter.report(this.tag, new Throwable("docType: " + docType + "  data length: " + length + "  " + data.getKey() + "  " + TokenMasker.mask(data.getObjToken())));
        }
    }

    private void afterSaved(ResourceData resourceData) {
        // Runs markDocCached on the background scheduler after the reply has been posted; the
        // emitted true is passed as isSaved but not read.
        Flowable.just(true).observeOn(AppSchedulers.background()).subscribe(
                isSaved -> markDocCached(resourceData, isSaved),
                th -> onMarkCachedError(th));
    }

    private int lengthOf(String data) {
        return TextUtils.isEmpty(data) ? 0 : data.length();
    }

    private boolean isClientVarsComplete(ResourceData resourceData) {
        String resKey = resourceData.getResKey();
        boolean isLastPage = resourceData.isLastPage();
        // True only for a resource whose key contains CLIENT_VARS and whose last page carries
        // non-empty data.
        return (TextUtils.isEmpty(resKey) || !resKey.contains("CLIENT_VARS") || TextUtils.isEmpty(resourceData.getData()) || !isLastPage) ? false : true;
    }

    private void onMarkCachedError(Throwable th) throws Exception {
        Logger2.error(this.tag, "docResourceDataSaveSuccess()...error = " + th);
    }

    // Multi-page data is merged with the row already cached for the same page, if any.
    private long insertData(ResourceData resourceData, long startTime) {
        long ret;
        long costTime0 = System.currentTimeMillis();
        // For multi-page data, the existing row for the same token, key and page decides between
        // an insert, a delete followed by an insert, and an update.
        if (resourceData.isMultiPage()) {
            ResourceData cacheData = DataManager.getInstance().queryResourceData(resourceData.getObjToken(), resourceData.getResKey(), resourceData.getPage());
            long costTime1 = System.currentTimeMillis();
            // With no cached row, or one without a positive id, the data is inserted, recording
            // whether it came from the native side or a webview.
            if (cacheData == null || cacheData.getId() <= 0) {
                resourceData.setSource(this.isRn ? "native" : "webview");
                ret = (Long) DataManager.getInstance().insertResourceData(resourceData).first;
            } else {
                resourceData.setSource(cacheData.getSource());
                // A complete cached set is replaced: rows matching this token and key are deleted,
                // the call taking no page, before the new page is inserted.
                if (cacheData.isComplete()) {
                    int rows = DataManager.getInstance().deleteResourceData(resourceData.getObjToken(), resourceData.getResKey());
                    Logger2.info(this.tag, "Cached total page: " + cacheData.getTotalPage() + " Deleted rows: " + rows);
                    ret = (Long) DataManager.getInstance().insertResourceData(resourceData).first;
                } else {
                    // An incomplete cached row is updated in place, keeping its id, create time
                    // and the source set above; a non-positive update result falls back to an
                    // insert.
                    resourceData.setId(cacheData.getId());
                    resourceData.setCreateTime(cacheData.getCreateTime());
                    ret = DataManager.getInstance().updateResourceData(resourceData);
                    if (ret <= 0) {
                        Logger2.info(this.tag, "updateResourceData fail! ret = " + ret);
                        ret = (Long) DataManager.getInstance().insertResourceData(resourceData).first;
                    }
                }
            }
            long costTime2 = System.currentTimeMillis();
            // cost1 is the executor wait before writing, cost2 the cache query, and cost3 the
            // write.
            Logger2.info(this.tag, "insertData()...  ret = " + ret + " page: " + resourceData.getPage() + " totalPage: " + resourceData.getTotalPage() + " cost1 = " + (costTime0 - startTime) + " cost2 = " + (costTime1 - costTime0) + " cost3 = " + (costTime2 - costTime1));
        } else {
            ret = (Long) DataManager.getInstance().insertResourceData(resourceData).first;
            long costTime1 = System.currentTimeMillis();
            Logger2.info(this.tag, "insertData()...  ret = " + ret + " page: " + resourceData.getPage() + " totalPage: " + resourceData.getTotalPage() + " cost1 = " + (costTime0 - startTime) + " cost2 = " + (costTime1 - costTime0));
        }
        // respond treats any value above zero as success, whether it is an insert result or an
        // update count.
        return ret;
    }

    private void markDocCached(ResourceData resourceData, Boolean isSaved) throws Exception {
        String objToken = resourceData.getObjToken();
        if (isClientVarsComplete(resourceData)) {
            Logger2.info(this.tag, TokenMasker.mask(objToken) + " setDocDataCached totalPage: " + resourceData.getTotalPage() + " page: " + resourceData.getPage());
            // The doc in the user's list is now kept for offline use, synced now.
            DocumentService documentService = KoinJavaComponent.get(DocumentService.class);
            // Each cached document whose key equals the object token is passed to handleSyncedDoc
            // with the current time; duplicates each get their own call.
            for (Document doc : documentService.getCachedDocs().getDocs()) {
                if (doc.getKey().equals(objToken)) {
                    documentService.handleSyncedDoc(new OfflineDoc(objToken, doc.getType(), doc.getTitle(), doc.getParentToken(), System.currentTimeMillis()));
                }
            }
            // The recorded size is the character length of this last page's data only.
            DocAnalytics.putParam(objToken, "client_vars_size", String.valueOf(lengthOf(resourceData.getData())));
        }
        if (TraceFilter.isTraced(objToken)) {
            Logger2.info(this.tag, TokenMasker.mask(objToken) + "--" + resourceData.getResKey());
        }
    }

    @Override
    public void handle(OfflineTransferModelV2 data, ResultCallback callback) {
        if (data == null) {
            Logger2.warn(this.tag, "data is null.");
            JsResultResponder.sendSuccess(0, callback, this.tag);
            return;
        }
        long startTime = System.currentTimeMillis();
        // This is the same dummy-item hop as in reads: saveData runs on the DataManager executor,
        // and any exception it throws goes to onSaveError, which replies with a failure for the
        // requested page.
        Flowable.just("").observeOn(Schedulers.from(this.executor)).subscribe(
                s -> saveData(data, callback, startTime, s),
                th -> onSaveError(data, callback, th));
    }

    private void respond(ResultCallback callback, ResourceData resourceData, long ret) {
        if (ret > 0) {
            JsResultResponder.sendSuccess(resourceData.getPage(), callback, this.tag);
            // afterSaved starts only after a positive result, so a failed write never marks a
            // document as cached.
            afterSaved(resourceData);
            return;
        }
        JsResultResponder.sendFail(resourceData.getPage(), callback, this.tag);
        Logger2.warn(this.tag, TokenMasker.mask(resourceData.getObjToken()) + "--" + resourceData.getResKey() + "--" + resourceData.getPage() + "--" + resourceData.getTotalPage() + "--" + resourceData.getBatchNumber());
    }

    private void onSaveError(OfflineTransferModelV2 data, ResultCallback callback, Throwable th) throws Exception {
        Logger2.warn(this.tag, "handle exception, ", th);
        JsResultResponder.sendFail(data.getPage(), callback, this.tag);
    }

    private void saveData(OfflineTransferModelV2 data, ResultCallback callback, long startTime, String s) throws Exception {
        checkDataLength(data);
        ResourceData resourceData = data.parseResourceData();
        Logger2.debug(this.tag, " data length: " + lengthOf(resourceData.getData()) + " page: " + resourceData.getPage() + " totalPage: " + resourceData.getTotalPage());
        // Pages of a superseded batch are answered with FAILED_HAS_NEW_DATA and are never written,
        // because this check runs before insertData.
        if (DataPageSafeChecker.shouldDiscard(resourceData)) {
            JsResult jsResult = JsResult.FAILED_HAS_NEW_DATA;
            JsResultResponder.sendResultCode(jsResult.getCode(), jsResult.getMessage(), resourceData.getPage(), callback, this.tag);
            Logger2.info(this.tag, "Abort expired data. " + TokenMasker.mask(resourceData.getObjToken()) + " " + resourceData.toString());
            return;
        }
        respond(callback, resourceData, insertData(resourceData, startTime));
    }
}
