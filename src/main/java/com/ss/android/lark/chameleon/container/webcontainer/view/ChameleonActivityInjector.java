package com.ss.android.lark.chameleon.container.webcontainer.view;

/**
 * Injects members into {@link ChameleonActivity}.
 */
public interface ChameleonActivityInjector {
    /**
     * Called at most once per activity instance, from Hilt_ChameleonActivity.inject().
     */
    void inject(ChameleonActivity uncheckedActivity);
}
