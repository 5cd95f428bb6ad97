// Stand-in for the maker's fork v1 FlutterTextureView: the v1 view rendering through a texture.
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;

public class FlutterTextureView extends FlutterView {
    public FlutterTextureView(Context context) {
        super(context);
    }

    public FlutterTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Provider {
        FlutterTextureView getFlutterView();
    }
}
