// Stand-in for the Flutter engine's FlutterMutatorView (the holder of an embedded platform view).
package io.flutter.embedding.engine.mutatorsstack;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterMutatorView extends FrameLayout {
    public FlutterMutatorView(Context context) {
        super(context);
    }
}
