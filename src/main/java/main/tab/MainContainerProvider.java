/*
 * Page provider for the main container screen. createFragment builds a new MainContainerFragment
 * each time and passes the incoming bundle to it as its arguments. getFragmentClassName reports
 * that same fragment class. Entering and leaving the page use the slide-right animations.
 * getIntentExtras answers with the current intent's extras.
 */
package main.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.base.frame.FrameFragment;
import com.ss.android.lark.main.app.fragment.phone.MainContainerFragment;
import com.ss.android.lark.saxmsa667.R;

import page.FragmentContext;
import page.PageProvider;

public class MainContainerProvider implements PageProvider {
    @Override
    public String getFragmentClassName() {
        return MainContainerFragment.class.getName();
    }

    @Override
    public int getEnterAnimation() {
        return R.anim.slide_right_in;
    }

    @Override
    public int getExitAnimation() {
        return R.anim.slide_right_out;
    }

    @Override
    public FrameFragment createFragment(Bundle intentBundle, FragmentContext fragmentContext) {
        MainContainerFragment mainContainerFragment = new MainContainerFragment();
        mainContainerFragment.setArguments(intentBundle);
        return mainContainerFragment;
    }

    @Override
    public void getIntentExtras(Activity lastActivity, Intent curIntent, IGetDataCallback<Bundle> callback) {
        // The callback completes at once on the calling thread and lastActivity is not consulted.
        // When the intent carries no extras, getExtras returns null and that null is passed on
        // as-is.
        callback.onSuccess(curIntent.getExtras());
    }

    @Override
    public int getPageId() {
        return 4097;
    }
}
