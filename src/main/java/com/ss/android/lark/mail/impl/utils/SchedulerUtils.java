/*
 * Gives the mail module one shared RxJava scheduler whose tasks are run through HandlerUtils.post,
 * made once when the class loads.
 */
package com.ss.android.lark.mail.impl.utils;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The RxJava schedulers of the mail module. */
public final class SchedulerUtils {
    private static final Scheduler MAIN = Schedulers.from(HandlerUtils::post);

    private SchedulerUtils() {
    }

    public static Scheduler mainThread() {
        return MAIN;
    }
}
