/*
 * Reacts to lifecycle events from Activity owners by asking FloatDialogTopPagePlan to refresh the
 * floating dialog's visibility, both when a showing dialog's top page is unhandled and on every
 * resume or destroy.
 */
package com.obralix.lark.platform.component.widget_biz_dinghelper.helper;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ss.android.lark.log.Log;

import reporting.ErrorReporter;

// 顶层页面变化后，刷新浮窗状态
class FloatDialogLifecycleObserver implements LifecycleEventObserver {

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (source instanceof Activity) {

            // Runs for any event type, so an event that also matches the resume-or-destroy check
            // below refreshes visibility twice.
            if (FloatDialogTopPagePlan.isFloatDialogShowing(null) && !FloatDialogTopPagePlan.isTopPageHandled(null)) {
                ErrorReporter.report("modules/platform-feature/widget-biz-dinghelper/", "FloatDialogTopPagePlan$1", "45");
                Log.i("FloatDialogTopPagePlan", "onStateChanged, event = " + event);
                FloatDialogTopPagePlan.refreshVisibility(null, false);
            }

            // Runs whether or not the branch above ran, since these two events change which
            // activity is on top.
            if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_DESTROY) {
                FloatDialogTopPagePlan.refreshVisibility(null, false);
            }
            Log.d("FloatDialogTopPagePlan", "on state changed," + source + " " + event.name());
        }
    }
}
