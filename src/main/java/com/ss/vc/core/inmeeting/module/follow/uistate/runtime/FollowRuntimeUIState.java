/*
 * Holds the url of the followed document's page and the notice over it, beside the shared common
 * state. Each setter stores its value and calls post once.
 */
package com.ss.vc.core.inmeeting.module.follow.uistate.runtime;

import com.ss.vc.core.inmeeting.module.follow.uistate.FollowCommonUIState;
import com.ss.vc.core.mvvm.VCWindowState;
import com.ss.vc.ez_mvvm.IUIState;

/**
 * The followed document's page: the url it shows, and the notice over it.
 */
public class FollowRuntimeUIState extends IUIState {
    private final VCWindowState windowState;
    private final FollowCommonUIState commonState;
    /**
     * Both start null until their setters run.
     */
    private String url;
    private String notice;

    public FollowRuntimeUIState(VCWindowState windowState, FollowCommonUIState commonState) {
        this.windowState = windowState;
        this.commonState = commonState;
    }

    public FollowCommonUIState getCommonState() {
        return commonState;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setting the url and then the notice posts twice, once after each.
     */
    public void setUrl(String url) {
        this.url = url;
        post();
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
        post();
    }
}
