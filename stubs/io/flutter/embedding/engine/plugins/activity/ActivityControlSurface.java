// Stand-in for the Flutter engine's ActivityControlSurface: it keeps the Activity that the engine's
// plugins are attached to and records the Activity events it is given.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

public class ActivityControlSurface {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
        events.add("attach:" + activity.getClass().getSimpleName());
    }

    public void detachFromActivity() {
        if (activity != null) {
            events.add("detach:" + activity.getClass().getSimpleName());
        }
        activity = null;
    }

    public Activity getAttachedActivity() {
        return activity;
    }

    public List<String> getEvents() {
        return events;
    }

    public void onRestoreInstanceState(Bundle bundle) {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onNewIntent(Intent intent) {
        events.add("newIntent");
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        events.add("permissionsResult:" + requestCode);
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        events.add("activityResult:" + requestCode);
        return false;
    }

    public void onUserLeaveHint() {
        events.add("userLeaveHint");
    }
}
