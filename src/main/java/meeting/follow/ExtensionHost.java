/*
 * Declares a host that is set up with a Context, creates fragments by key with an enabled flag and
 * a callback, creates extension activity implementations, and is released through destroy.
 */
package meeting.follow;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bytedance.ee.bear.facade.common.ExtensionActivityImpl;

import com.ss.android.lark.api.ui.FragmentCallback;

public interface ExtensionHost {
    void init(Context ctx);

    Fragment createFragment(Context context, String key, boolean enabled, FragmentCallback callback);

    void destroy();

    ExtensionActivityImpl createExtensionActivity(AppCompatActivity appCompatActivity);
}
