// Stand-in for the Flutter engine's v1 FlutterActivityEvents: the Activity events a host forwards.
package io.flutter.app;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;

public interface FlutterActivityEvents extends ComponentCallbacks2 {
    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onPause();

    void onStart();

    void onResume();

    void onPostResume();

    void onDestroy();

    void onStop();

    boolean onBackPressed();

    void onUserLeaveHint();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
