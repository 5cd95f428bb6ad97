/*
 * Builds a storage-limit response locally from the mail settings' storage-full flag, without
 * sending any request.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.attachment;

import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.pb.mails.CheckStorageLimitResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/** Asks whether the user's unified storage is over its limit. */
public final class StorageLimitChecker {
    private StorageLimitChecker() {
    }

    public static Observable<CheckStorageLimitResponse> check(UserScope2 userScope) {
        // fromCallable defers the read until subscription, so each subscriber gets the flag's
        // value at that moment, read on the IO scheduler.
        return Observable.fromCallable(() -> new CheckStorageLimitResponse(userScope.getMailSettings().isStorageFull(), 1))
                .subscribeOn(Schedulers.io());
    }
}
