// Stand-in for the Flutter engine's ActivityControlSurface: it keeps the Activity that the engine's
// plugins are attached to; the Activity events it is given reach no plugin here.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public class ActivityControlSurface {
    private Activity activity;

    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
    }

    public void detachFromActivity() {
        activity = null;
    }

    public Activity getAttachedActivity() {
        return activity;
    }

    public void onRestoreInstanceState(Bundle bundle) {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onUserLeaveHint() {
    }
}
