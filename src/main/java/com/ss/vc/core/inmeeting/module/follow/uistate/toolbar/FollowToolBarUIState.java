/*
 * Holds what the follow toolbar shows and returns the common, window and presenter-passing states
 * it was built with. FollowView reads its title and visibility to render the toolbar title. Each
 * of its own setters stores and then posts. The presenter-passing state posts on its own, not
 * through this one.
 */
package com.ss.vc.core.inmeeting.module.follow.uistate.toolbar;

import com.ss.vc.core.inmeeting.module.follow.uistate.FollowCommonUIState;
import com.ss.vc.core.inmeeting.module.follow.uistate.trans.FollowTransPresenterUIState;
import com.ss.vc.core.mvvm.VCWindowState;
import com.ss.vc.ez_mvvm.IUIState;

import observable.ObservableEvent;

/**
 * The follow toolbar: shown or not, its title, how many links were followed from the shared
 * document, and the presenter-passing dialog.
 */
public class FollowToolBarUIState extends IUIState {
    private final VCWindowState windowState;
    private final FollowCommonUIState commonState;
    private final FollowTransPresenterUIState transPresenterUIState;
    /**
     * Visible from construction, so the title shows until setVisible(false) is called.
     */
    private boolean visible = true;
    private String title;
    /**
     * Starts at 0 and is stored as given, with no bounds check.
     */
    private int currentFollowLinkNumber;
    /**
     * Null until set. Readers get the stored event object itself.
     */
    private ObservableEvent<Boolean> showTransPresentDialog;

    public FollowToolBarUIState(VCWindowState windowState, FollowCommonUIState commonState, FollowTransPresenterUIState transPresenterUIState) {
        this.windowState = windowState;
        this.commonState = commonState;
        this.transPresenterUIState = transPresenterUIState;
    }

    public FollowCommonUIState getCommonState() {
        return commonState;
    }

    public VCWindowState getWindowState() {
        return windowState;
    }

    public FollowTransPresenterUIState getTransPresenterUIState() {
        return transPresenterUIState;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        post();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        post();
    }

    public int getCurrentFollowLinkNumber() {
        return currentFollowLinkNumber;
    }

    public void setCurrentFollowLinkNumber(int currentFollowLinkNumber) {
        this.currentFollowLinkNumber = currentFollowLinkNumber;
        post();
    }

    public ObservableEvent<Boolean> getShowTransPresentDialog() {
        return showTransPresentDialog;
    }

    /**
     * The event object is replaced rather than updated, and the replacement posts so observers of
     * the toolbar learn of it.
     */
    public void setShowTransPresentDialog(ObservableEvent<Boolean> showTransPresentDialog) {
        this.showTransPresentDialog = showTransPresentDialog;
        post();
    }
}
