/*
 * Holds the direction towards the presenter and the pointer's visibility and angle, beside the
 * shared common state. Each setter stores its values and then calls post.
 */
package com.ss.vc.core.inmeeting.module.follow.uistate.indicator;

import com.ss.vc.core.inmeeting.module.follow.common.FollowDirection;
import com.ss.vc.core.inmeeting.module.follow.uistate.FollowCommonUIState;
import com.ss.vc.core.mvvm.VCWindowState;
import com.ss.vc.ez_mvvm.IUIState;

/**
 * The indicator of where the presenter is: the direction to go, and the presenter's pointer.
 */
public class FollowIndicatorUIState extends IUIState {
    private final VCWindowState windowState;
    private final FollowCommonUIState commonState;
    /**
     * Null until setDirection is first called, so readers must treat null as no direction yet.
     */
    private FollowDirection direction;
    /**
     * Visibility and angle are kept as the strings given and are never parsed here. Both start
     * null.
     */
    private String pointerVisible;
    private String angle;

    public FollowIndicatorUIState(VCWindowState windowState, FollowCommonUIState commonState) {
        this.windowState = windowState;
        this.commonState = commonState;
    }

    public FollowCommonUIState getCommonState() {
        return commonState;
    }

    public FollowDirection getDirection() {
        return direction;
    }

    public void setDirection(FollowDirection direction) {
        this.direction = direction;
        post();
    }

    public String getPointerVisible() {
        return pointerVisible;
    }

    public String getAngle() {
        return angle;
    }

    /**
     * Both pointer values are stored before the single post, so that post carries them together.
     */
    public void setPointer(String pointerVisible, String angle) {
        this.pointerVisible = pointerVisible;
        this.angle = angle;
        post();
    }
}
