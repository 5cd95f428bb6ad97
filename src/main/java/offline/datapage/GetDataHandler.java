/*
 * Answers a read request for one page of cached offline resource data. handle replies to a null
 * model, or to an empty token or key, with an empty success at page 0. Otherwise it moves the
 * lookup onto the DataManager executor. onDataLoaded queries the row and replies through
 * JsResultResponder, which delivers on the main thread, while onLoadError answers with a failure
 * for the requested page.
 */
package offline.datapage;

import android.text.TextUtils;

import com.bytedance.ee.bear.document.offline.base.datapage.JsResult;
import com.bytedance.ee.bear.document.offline.base.datapage.OfflineTransferModelV2;
import com.bytedance.ee.util.algorithm.TokenMasker;

import fx.DataManager;
import fx.ResourceData;

import g60.DataHandler;
import g60.ResultCallback;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

import so0.Logger2;

public class GetDataHandler implements DataHandler<OfflineTransferModelV2> {
    private String tag = "GetDataHandlerV2";
    private Executor executor;

    /**
     * isRn only appends a suffix to the log tag; the lookup path is the same.
     */
    public GetDataHandler(boolean isRn) {
        if (isRn) {
            this.tag += "_RN";
        }
        this.executor = DataManager.getExecutor();
    }

    @Override
    public void handle(OfflineTransferModelV2 model, ResultCallback callback) {
        if (model == null) {
            JsResultResponder.sendSuccess(0, callback, this.tag);
            Logger2.warn(this.tag, "model is null.");
            return;
        }
        long startTime = System.currentTimeMillis();
        String objToken = model.getObjToken();
        String resKey = model.getKey();
        int page = model.getPage();
        boolean isTokenEmpty = TextUtils.isEmpty(objToken);
        boolean isKeyEmpty = TextUtils.isEmpty(resKey);
        if (isTokenEmpty || isKeyEmpty) {
            JsResultResponder.sendSuccess(0, callback, this.tag);
            Logger2.warn(this.tag, "isTokenEmpty: " + isTokenEmpty + " isResKeyEmpty: " + isKeyEmpty);
            return;
        }
        // Emitting a single dummy item and observing it on the executor runs the database query
        // off the caller's thread; the emitted value is not used.
        Flowable.just("").observeOn(Schedulers.from(this.executor)).subscribe(
                s -> onDataLoaded(resKey, objToken, page, model, startTime, callback, s),
                th -> onLoadError(objToken, resKey, page, model, callback, th));
    }

    private void onLoadError(String objToken, String resKey, int page, OfflineTransferModelV2 model, ResultCallback callback, Throwable th) throws Exception {
        Logger2.warn(this.tag, "Get data fail with condition " + TokenMasker.mask(objToken) + "--resKey: " + resKey + "--page: " + page);
        JsResultResponder.sendFail(model.getPage(), callback, this.tag);
    }

    private void onDataLoaded(String resKey, String objToken, int page, OfflineTransferModelV2 model, long startTime, ResultCallback callback, String s) throws Exception {
        long dataBaseTime = System.currentTimeMillis();
        ResourceData resourceData = DataManager.getInstance().getResourceData(resKey, objToken, page);
        long queryEndTime = System.currentTimeMillis();
        // cost1 is the wait between handle and the executor picking up the work, and cost2 is the
        // query itself; the resourceData field logs whether the row was missing.
        Logger2.info(this.tag, "handle()...   resourceData = " + (resourceData == null) + " dataType = " + model.getDataType() + " page = " + page + " cost1 = " + (dataBaseTime - startTime) + " cost2 = " + (queryEndTime - dataBaseTime));
        if (resourceData != null) {
            JsResult jsResult = JsResult.SUCCESS;
            JsResultResponder.sendResult(new CommentInterceptor(jsResult.getCode(), jsResult.getMessage(), resourceData.getData(), resourceData.getPage(), resourceData.getTotalPage(), resourceData.getBatchNumber()), callback, this.tag);
        } else {
            // A missing row still gets a success code, carrying only the requested page and no
            // data, which is distinct from the failure code sent by onLoadError.
            JsResultResponder.sendSuccess(model.getPage(), callback, this.tag);
        }
    }
}
