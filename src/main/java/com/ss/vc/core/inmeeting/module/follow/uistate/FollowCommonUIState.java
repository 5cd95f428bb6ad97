/*
 * A plain holder of follow state that several follow UI states share by reference. Each of them
 * takes the same instance in its constructor and returns it from getCommonState. Unlike those
 * states, it does not extend IUIState and its setters do not call post. A change here therefore
 * reaches observers only when some other state posts.
 */
package com.ss.vc.core.inmeeting.module.follow.uistate;

import com.ss.android.vc.entity.follow.FollowInfo;

/**
 * What the follow UI's parts share: the followed document (as shared and as shown now) and the
 * ways it is shown (browsed freely, through a shared screen, with a whiteboard, as the company's).
 */
public class FollowCommonUIState {
    /**
     * All five flags start false: no free browsing, no device sharing, no screen free browsing, no
     * company info, no whiteboard.
     */
    private boolean freeBrowsing;
    private boolean sharingDevice;
    private boolean receiveScreenFreeBrowsing;
    private boolean showCompanyInfo;
    private boolean ccmWhiteBoardSharing;
    /**
     * Both documents start null and stay null until set, so readers must handle no document.
     */
    private FollowInfo followInfo;
    private FollowInfo currentInfo;

    public boolean isFreeBrowsing() {
        return freeBrowsing;
    }

    public void setFreeBrowsing(boolean freeBrowsing) {
        this.freeBrowsing = freeBrowsing;
    }

    public boolean isSharingDevice() {
        return sharingDevice;
    }

    public void setSharingDevice(boolean sharingDevice) {
        this.sharingDevice = sharingDevice;
    }

    public boolean isReceiveScreenFreeBrowsing() {
        return receiveScreenFreeBrowsing;
    }

    public void setReceiveScreenFreeBrowsing(boolean receiveScreenFreeBrowsing) {
        this.receiveScreenFreeBrowsing = receiveScreenFreeBrowsing;
    }

    public boolean isShowCompanyInfo() {
        return showCompanyInfo;
    }

    public void setShowCompanyInfo(boolean showCompanyInfo) {
        this.showCompanyInfo = showCompanyInfo;
    }

    public boolean isCCMWhiteBoardSharing() {
        return ccmWhiteBoardSharing;
    }

    public void setCCMWhiteBoardSharing(boolean ccmWhiteBoardSharing) {
        this.ccmWhiteBoardSharing = ccmWhiteBoardSharing;
    }

    public FollowInfo getFollowInfo() {
        return followInfo;
    }

    /**
     * The caller's object is stored as is, so changes made to it later show through here.
     */
    public void setFollowInfo(FollowInfo followInfo) {
        this.followInfo = followInfo;
    }

    public FollowInfo getCurrentInfo() {
        return currentInfo;
    }

    public void setCurrentInfo(FollowInfo currentInfo) {
        this.currentInfo = currentInfo;
    }
}
