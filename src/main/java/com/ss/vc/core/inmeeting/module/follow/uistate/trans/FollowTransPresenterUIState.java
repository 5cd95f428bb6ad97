package com.ss.vc.core.inmeeting.module.follow.uistate.trans;

import com.ss.vc.ez_mvvm.IUIState;

/**
 * Whether the follow toolbar shows that the presenter is passing the share on.
 */
public class FollowTransPresenterUIState extends IUIState {
    private boolean show;

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
        post();
    }
}
