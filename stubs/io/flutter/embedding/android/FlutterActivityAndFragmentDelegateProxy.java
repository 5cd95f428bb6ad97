// Stand-in for the maker's fork helper that re-binds a delegate to its host Activity.
package io.flutter.embedding.android;

import android.app.Activity;

public final class FlutterActivityAndFragmentDelegateProxy {
    public static void onAttach(FlutterActivityAndFragmentDelegate delegate, Activity activity) {
        delegate.onAttach(activity);
    }
}
