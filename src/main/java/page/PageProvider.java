package page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.base.frame.FrameFragment;

/**
 * Describes one page: its id, the fragment that shows it, its animations and its start arguments.
 */
public interface PageProvider {
    String getFragmentClassName();

    int getEnterAnimation();

    int getExitAnimation();

    FrameFragment createFragment(Bundle intentBundle, FragmentContext fragmentContext);

    void getIntentExtras(Activity lastActivity, Intent curIntent, IGetDataCallback<Bundle> callback);

    int getPageId();
}
