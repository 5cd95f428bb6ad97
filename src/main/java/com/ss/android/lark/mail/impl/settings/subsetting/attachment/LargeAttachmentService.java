/*
 * Wraps the API client's callback requests for large attachments in RxJava Observables. Each
 * Observable starts its request when subscribed, and again for each new subscription. It then
 * emits one item and completes, or ends with the callback's error.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.attachment;

import com.larksuite.framework.callback.Entity;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.pb.mails.GetLargeAttachmentBannedInfoResponse;
import com.ss.android.lark.pb.mails.MDeleteLargeAttachmentResponse;

import java.util.List;

import io.reactivex.Observable;

/** The large attachments of the user's mail: their state, and deleting them. */
public final class LargeAttachmentService {
    private LargeAttachmentService() {
    }

    public static Observable<GetLargeAttachmentBannedInfoResponse> getBannedStatus(UserScope2 scope, List<String> tokens) {
        return Observable.create(emitter -> scope.getApiClient().getBannedInfo(tokens, new IGetDataCallback<GetLargeAttachmentBannedInfoResponse>() {
            @Override
            public void onSuccess(GetLargeAttachmentBannedInfoResponse data) {
                // Each request answers once, so completion follows right after the single item.
                emitter.onNext(data);
                emitter.onComplete();
            }

            @Override
            public void onError(Entity.ErrorResult err) {
                // The error entity is passed on unchanged, so subscribers receive the API client's
                // own error.
                emitter.onError(err);
            }
        }));
    }

    /**
     * The callback's Boolean is wrapped in an MDeleteLargeAttachmentResponse for subscribers.
     */
    public static Observable<MDeleteLargeAttachmentResponse> deleteLargeAttachment(UserScope2 scope, String token, boolean fromDraft, String mailId) {
        return Observable.create(emitter -> scope.getApiClient().deleteAttachment(token, new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean deleted) {
                emitter.onNext(new MDeleteLargeAttachmentResponse(deleted));
                emitter.onComplete();
            }

            @Override
            public void onError(Entity.ErrorResult err) {
                emitter.onError(err);
            }
        }));
    }
}
