/*
 * Sends results of offline data requests back to the JavaScript callback. Each send method builds
 * an OfflineResultModelV2 and passes it to post. post hops to the main thread, where deliver
 * serializes the model with toString and hands the string to the callback. If serialization or
 * delivery fails, the callback is given a generic unsuccessful OfflineResultModel instead of no
 * answer.
 */
package offline.datapage;

import com.bytedance.ee.bear.document.offline.base.OfflineResultModel;
import com.bytedance.ee.bear.document.offline.base.datapage.JsResult;
import com.bytedance.ee.bear.document.offline.base.datapage.OfflineResultModelV2;

import g60.ResultCallback;

import gh0.AppSchedulers;

import io.reactivex.Flowable;

import mp0.ErrorReporter;

import so0.Logger2;

public class JsResultResponder {
    /**
     * Runs when deliver throws something other than OutOfMemoryError, which deliver catches
     * itself.
     */
    private static void onCallbackError(String extraTag, ResultCallback callback, Throwable throwable) throws Exception {
        Logger2.error("JsResultResponsor_" + extraTag, "onJsCallback fail", throwable);
        callback.onResult(new OfflineResultModel(false, "", "").toString());
    }

    static void sendResultCode(int code, String message, int page, ResultCallback callback, String extraTag) {
        post(new OfflineResultModelV2(code, message, "", page), callback, extraTag);
    }

    /**
     * The dummy item only serves to schedule deliver on the main thread; its value is ignored.
     */
    private static void post(OfflineResultModelV2 resultModel, final ResultCallback callback, final String extraTag) {
        Flowable.just("").observeOn(AppSchedulers.mainThread()).subscribe(
                s -> deliver(extraTag, resultModel, callback, s),
                th -> onCallbackError(extraTag, callback, th));
    }

    static void sendResult(CommentInterceptor result, ResultCallback callback, String extraTag) {
        post(new OfflineResultModelV2(result), callback, extraTag);
    }

    static void sendFail(int page, ResultCallback callback, String extraTag) {
        JsResult jsResult = JsResult.FAIL;
        post(new OfflineResultModelV2(jsResult.getCode(), jsResult.getMessage(), "", page), callback, extraTag);
    }

    static void sendSuccess(int page, ResultCallback callback, String extraTag) {
        JsResult jsResult = JsResult.SUCCESS;
        post(new OfflineResultModelV2(jsResult.getCode(), jsResult.getMessage(), "", page), callback, extraTag);
    }

    // Serializing large results can run out of memory; then a fallback result is sent and the sizes are reported.
    private static void deliver(String extraTag, OfflineResultModelV2 resultModel, ResultCallback callback, String ignored) throws Exception {
        // These are initialized before the try so the catch block can log how far serialization
        // got.
        String resultString = "";
        int length = 0;
        try {
            Logger2.debug("JsResultResponsor_" + extraTag, resultModel.toString());
            resultString = resultModel.toString();
            length = resultString.length();
            Logger2.info("JsResultResponsor_" + extraTag, "result length: " + length);
            callback.onResult(resultString);
        } catch (OutOfMemoryError error) {
            callback.onResult(new OfflineResultModel(false, "", "").toString());
            String fieldsLength = resultModel.printAndGetFieldsLengthInfo("JsResultResponsor_");
            Logger2.info("JsResultResponsor_" + extraTag, "onJsCallback out of memory and data: " + resultString.substring(0, Math.min(1000, length)));
            ErrorReporter.report("JsResultResponsor_" + extraTag, new Throwable(fieldsLength + "--resultModelStringLength: " + length + "--url: " + resultModel.getUrl(), error));
        }
    }
}
