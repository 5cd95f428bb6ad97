/*
 * Tracks whether the whole app has gone to the background or come back, and tells the registered
 * listeners. registerActivityLifecycleCallback hooks the Application once. Each stopped Activity
 * then triggers a check of the running process list, and the first resume after a check that found
 * the app not in the foreground flips the state back. The mBackground flag is changed only under
 * the class lock, so each transition reaches listeners once and they see alternating true and
 * false calls, starting with true.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.bytedance.flutter.vessel.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import apihook.AppLogDependency;
import apihook.ControlEventHolder;
import apihook.IconAdapterHost;

/**
 * 通过 ActivityLifecycleCallbacks，检测应用程序是否进入后台
 */
public class ActivityStack {
    /**
     * Created lazily by getInstance with double-checked locking; volatile lets other threads see a
     * fully built instance.
     */
    private static volatile ActivityStack mInstance = null;
    /**
     * False until a stop finds the process no longer foreground; read and written only inside the
     * class lock in the callbacks.
     */
    private boolean mBackground;
    /**
     * Set before the Application lookup, so if that lookup returns null, no later call registers
     * the callbacks.
     */
    private boolean mInit;
    private List<AppLifecycleListener> mListenerList = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (mInstance == null) {
            synchronized (ActivityStack.class) {
                if (mInstance == null) {
                    mInstance = new ActivityStack();
                }
            }
        }
        return mInstance;
    }

    public void addListener(AppLifecycleListener l) {
        if (l != null) {
            mListenerList.add(l);
        }
    }

    public boolean isRunningForeground(Activity activity) {
        // A null process list counts as not foreground.
        final List runningAppProcesses = getRunningAppProcesses((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        if (runningAppProcesses == null) {
            return false;
        } else {
            for (ActivityManager.RunningAppProcessInfo it : (List<ActivityManager.RunningAppProcessInfo>) runningAppProcesses) {
                // A process entry counts only if its importance is 100, its name is this process's
                // name, and its reason code is not a service in use.
                if (it.importance == 100
                        && it.processName.equals(ProcessUtil.getProcessName(activity))
                        && it.importanceReasonCode != ActivityManager.RunningAppProcessInfo.REASON_SERVICE_IN_USE) {
                    return true;
                }
            }

            return false;
        }
    }

    void registerActivityLifecycleCallback(Context context) {
        if (context != null && !mInit) {
            mInit = true;
            Application ctx = getApplication(context);
            if (ctx == null) {
                return;
            }
            ctx.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                public void onActivityDestroyed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                    synchronized (ActivityStack.class) {
                        if (mBackground) {
                            mBackground = false;
                            ActivityStack.this.dispatchLifecycleChangedEvent(false);
                        }

                    }
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                    synchronized (ActivityStack.class) {
                        // Switching between two of the app's own Activities stops the old one
                        // after the new one has resumed, so the process is still foreground and
                        // nothing is sent. Pressing home stops the last one with the process no
                        // longer foreground, which gives one true event.
                        if (!mBackground && !isRunningForeground(activity)) {
                            mBackground = true;
                            ActivityStack.this.dispatchLifecycleChangedEvent(true);
                        }

                    }
                }
            });
        }
    }

    public void removeListener(AppLifecycleListener l) {
        if (l != null) {
            mListenerList.remove(l);
        }
    }

    private static List getRunningAppProcesses(ActivityManager activityManager) {
        // IconAdapterHost may intercept the call and supply the list; the real ActivityManager
        // query runs only when it does not.
        AppLogDependency result = new IconAdapterHost().invoke(101303, "android/app/ActivityManager", "getRunningAppProcesses", activityManager, new Object[]{}, "java.util.List", new ControlEventHolder(false, "()Ljava/util/List;", "2956607037387525759"));
        return result.isIntercepted() ? (List) result.getResult() : activityManager.getRunningAppProcesses();
    }

    /**
     * Runs inside the class lock from the lifecycle callbacks, on the thread that delivers them;
     * null entries in the list are skipped.
     */
    private void dispatchLifecycleChangedEvent(boolean inBackground) {
        Iterator iterator = mListenerList.iterator();

        while (iterator.hasNext()) {
            AppLifecycleListener l = (AppLifecycleListener) iterator.next();
            if (l != null) {
                l.onLifecycleChanged(inBackground);
            }
        }

    }

    private Application getApplication(Context context) {

        if (context instanceof Activity) {
            return ((Activity) context).getApplication();
        } else if (context instanceof Application) {
            return (Application) context;
        } else {
            // Other wrappers resolve through their application context, which normally is the
            // Application and ends the recursion; any other context yields null.
            return context instanceof ContextWrapper ? this.getApplication(context.getApplicationContext()) : null;
        }
    }

    public interface AppLifecycleListener {
        void onLifecycleChanged(boolean inBackground);
    }
}
