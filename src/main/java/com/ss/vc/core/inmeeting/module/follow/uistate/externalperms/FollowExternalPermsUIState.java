/*
 * Holds whether the external-permission notice is shown and the share it is for, beside the shared
 * common state. Each setter stores its value and then calls post once per call, even when the
 * value is unchanged.
 */
package com.ss.vc.core.inmeeting.module.follow.uistate.externalperms;

import com.ss.vc.core.inmeeting.module.follow.uistate.FollowCommonUIState;
import com.ss.vc.core.mvvm.VCWindowState;
import com.ss.vc.ez_mvvm.IUIState;

/**
 * Whether to tell the follower that the shared document is external to its company, and the share
 * it is told for.
 */
public class FollowExternalPermsUIState extends IUIState {
    private final VCWindowState windowState;
    private final FollowCommonUIState commonState;
    /**
     * Starts null until setShareId is called.
     */
    private String shareId;
    private boolean showExternalPerms;

    public FollowExternalPermsUIState(VCWindowState windowState, FollowCommonUIState commonState) {
        this.windowState = windowState;
        this.commonState = commonState;
    }

    public FollowCommonUIState getCommonState() {
        return commonState;
    }

    public String getShareId() {
        return shareId;
    }

    /**
     * Setting the share id and the flag one after the other posts twice, once after each value.
     */
    public void setShareId(String shareId) {
        this.shareId = shareId;
        post();
    }

    public boolean isShowExternalPerms() {
        return showExternalPerms;
    }

    public void setShowExternalPerms(boolean showExternalPerms) {
        this.showExternalPerms = showExternalPerms;
        post();
    }
}
