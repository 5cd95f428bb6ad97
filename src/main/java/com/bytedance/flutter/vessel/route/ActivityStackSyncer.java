package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.bytedance.flutter.vessel.route.v2.DynamicFlutterActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracks the Android Activity stacks, one stack per task, and posts the
 * entries of a stack to the Flutter side through RouteAppPlugin whenever that
 * stack changes, so the Flutter route history can follow the native one.
 * <p>
 * Every created Activity gets an Entry (see ActivityStackSyncer.Entry below).
 * An EntryParser may fill in the entry or mark it as ignored.
 */
public class ActivityStackSyncer {

    /**
     * Each Entry represents one Flutter page or one native Activity in a stack.
     * <p>
     * `isFlutter` tells whether the Activity is a DynamicFlutterActivity.
     */
    public static class Entry {
        // A token that maps to the ActivityEntry and its Flutter counterpart.
        // It is also used to identify the Activity in the state save/restore
        // chain, so it must be unique.
        public final String id;

        public final boolean isFlutter;

        // The route this entry represents. Defaults to the Activity's class name.
        public String routeName;

        public Map<String, Object> routeArguments;

        // The associated Activity, held weakly.
        WeakReference<Activity> activity;

        // Set by the entry parser to keep the Activity out of the tracked stacks.
        public boolean ignore;

        Entry(final String id_, boolean isFlutter_) {
            id = id_;
            isFlutter = isFlutter_;
        }

        /**
         * Entries are equal by id alone, so a second Entry built for the same Activity is found by
         * contains() and by List.remove().
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Entry that = (Entry) o;
            return id.equals(that.id);
        }

        public Activity getActivity() {
            return activity != null ? activity.get() : null;
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        Map<String, Object> toMap() {
            Map<String, Object> entry = new HashMap<>();
            entry.put("id", id);
            entry.put("isFlutter", isFlutter);
            entry.put("routeName", routeName);
            entry.put("routeArguments", routeArguments);
            return entry;
        }

        @Override
        public String toString() {
            return "ActivityEntry: "
                    + (isFlutter ? "flutter" : "native") + ", "
                    + id + ", "
                    + routeName + ", "
                    + routeArguments;
        }
    }

    public static class TaskStack {
        public final List<Entry> activityStack = new LinkedList<>();

        final String id;

        TaskStack(final String id_) {
            id = id_;
        }
    }

    /**
     * Lets the host customize the Entry created for an Activity.
     */
    public interface EntryParser {
        /**
         * Called each time a new Entry is created for an Activity, before it is
         * pushed onto its stack.
         * <p>
         * Do not hold a strong reference to the Activity, see getActivity().
         */
        void parseEntryFromActivity(Activity activity, Entry entry);
    }

    /**
     * The holder class is initialised on the first getInstance() call, which creates the instance
     * lazily and only once.
     */
    private static class Singleton {
        private static final ActivityStackSyncer instance = new ActivityStackSyncer();
    }

    // Task id of the main stack, set by enableMultiStack().
    private static int mainStackTaskId;
    static boolean isMultiStackEnabled;

    /**
     * Registers activity lifecycle callbacks on the application to track the
     * activity stacks.
     */
    public void setup(final Application context) {
        // attachActivityPluginRegistry and tryPostActivityHistory do nothing until this has run.
        isEnabled = true;
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                logInfo("onActivityCreated(): " + activity + ", " + savedInstanceState);
                if (savedInstanceState == null) {
                    mayPushActivity(activity);
                } else {
                    // The activity is restored from a saved state: attach it to
                    // the entry saved for it.
                    final String id = savedInstanceState.getString("__activity_stack_entry_id");
                    // The lookup covers only in-memory entries. In a new process the list is
                    // empty, so the recreated Activity stays untracked.
                    ActivityStackSyncer.Entry entry = findEntryById(id);
                    if (entry != null) {
                        // The entry keeps its saved id but now points at the recreated Activity,
                        // so later saves and finish requests still match it.
                        activityToEntry.put(activity, entry);
                        entry.activity = new WeakReference<>(activity);
                        // check whether this activity was requested to finish when it was invisible.
                        if (entriesToFinish.contains(id)) {
                            finishNativeActivity(id);
                        }
                    }
                }
            }

            private void mayPushActivity(Activity activity) {
                // Create the Entry and push it onto its stack, if it is a new Entry.
                Entry entry = createEntryFromActivity(activity);
                // Guards against pushing the same Activity twice, since its id is built from its
                // class name and hash code.
                if (activityStack.contains(entry)) {
                    return;
                }
                // The parser runs before the ignore check, so it decides whether the Activity is
                // tracked at all. Ignored Activities never enter activityToEntry, so their id is
                // never saved.
                if (entryParser != null) {
                    entryParser.parseEntryFromActivity(activity, entry);
                }
                if (entry.ignore) {
                    return;
                }
                activityStack.add(entry);
                activityToEntry.put(activity, entry);

                // The entry goes both into the global list and into the stack of its task, which
                // is created on first use.
                String stackID = getStackIdFromActivity(activity);
                TaskStack stackRecord = taskStack.get(stackID);
                if (stackRecord == null) {
                    taskStack.put(stackID, stackRecord = new TaskStack(stackID));
                }
                stackRecord.activityStack.add(entry);
                // For a FlutterActivity the update is posted to a later main-loop turn, after
                // onCreate returns. Native Activities post at once.
                if (activity instanceof FlutterActivity) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            postUpdates(activity);
                        }
                    });
                } else {
                    postUpdates(activity);
                }
            }

            // Called from paused, stopped and destroyed, but only a finishing Activity is removed.
            // The first call removes the entry, so later calls find nothing in the stack and post
            // nothing.
            private void mayRemoveActivity(Activity activity) {
                if (activity.isFinishing()) {
                    Entry entry = activityToEntry.get(activity);
                    if (entry != null) {
                        activityStack.remove(entry);
                        // Remove the entry from the stack of the activity's task.
                        List<Entry> stack = getActivitiesOfStackOfActivity(activity);
                        if (stack != null && stack.remove(entry)) {
                            postUpdates(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                mayRemoveActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mayRemoveActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // The id saved here is what onActivityCreated reads back to reattach a recreated
                // Activity.
                Entry entry = activityToEntry.get(activity);
                if (entry != null) {
                    outState.putString("__activity_stack_entry_id", entry.id);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mayRemoveActivity(activity);
                // The mapping is dropped only after mayRemoveActivity, which needs it to find the
                // entry.
                activityToEntry.remove(activity);
            }
        });
    }

    public void attachActivityPluginRegistry(Activity activity, PluginRegistry registry) {
        if (!isEnabled) {
            return;
        }
        logInfo("attachActivityPluginRegistry(): " + activity);
        boolean shouldPostUpdates = false;
        RouteAppPlugin newPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(registry);
        // Only the first plugin is kept. Registries attached later do not replace it.
        if (routePlugin == null) {
            routePlugin = newPlugin;
            shouldPostUpdates = true;
        }
        // Posts only when something is already tracked.
        if (shouldPostUpdates && !activityStack.isEmpty()) {
            postUpdates(activity);
        }
    }

    /**
     * Creates the Entry of an Activity, identified by the Activity's class name
     * and hash code.
     */
    private static Entry createEntryFromActivity(final Activity activity) {
        String cls = activity.getLocalClassName();
        // For example, "MainActivity_123456". The id is unique only while hash codes of live
        // Activities of one class differ.
        String id = cls + "_" + activity.hashCode();
        Entry ret = new Entry(id, activity instanceof DynamicFlutterActivity);
        ret.routeName = cls;
        ret.activity = new WeakReference<>(activity);
        return ret;
    }

    public static String getStackIdFromActivity(final Activity activity) {
        // To map activity to its proper activity stack
        int id = activity.getTaskId();
        // Example: with main task 12, an Activity in task 12 maps to "_main" and one in task 15
        // maps to "15".
        return (!isMultiStackEnabled || id == mainStackTaskId) ? "_main" : Integer.toString(id);
    }

    /**
     * Enables multiple page stacks, taking the task of the given Activity as the
     * main stack.
     *
     * @param activity the Flutter host Activity
     */
    public static void enableMultiStack(final Activity activity) {
        mainStackTaskId = activity.getTaskId();
        isMultiStackEnabled = true;
    }

    private void postUpdates(final Activity activity) {
        // Nothing is posted until the plugin's route channel is ready. hasStackEverSynced then
        // stays false, so tryPostActivityHistory can retry.
        boolean isEngineAttached = routePlugin != null && routePlugin.isRouteChannelReady();
        logInfo("postUpdates(): " + routePlugin + "(" + (isEngineAttached ? "ready" : "not ready") + "), " + activity);
        if (isEngineAttached) {
            String stackId = getStackIdFromActivity(activity);
            TaskStack taskStack_ = taskStack.get(stackId);
            // A task with no tracked stack is posted as an empty list.
            List<Entry> stack = taskStack_ == null ? new ArrayList<>() : taskStack_.activityStack;
            routePlugin.postActivityHistory(stackId, stack);
            hasStackEverSynced = true;
        }
    }

    private Entry findEntryById(final String id) {
        if (id == null) return null;
        for (final Entry entry : activityStack) {
            if (id.equals(entry.id)) return entry;
        }
        return null;
    }

    /**
     * Find the stack the given Activity belongs to. Return null if it is not
     * being tracked.
     */
    public TaskStack findStackOfActivity(final Activity activity) {
        return taskStack.get(getStackIdFromActivity(activity));
    }

    /**
     * Return the activities that belongs to the given activity's stack.
     * Return null if the activity is not being tracked.
     */
    private List<Entry> getActivitiesOfStackOfActivity(final Activity activity) {
        TaskStack stack = findStackOfActivity(activity);
        return stack != null ? stack.activityStack : null;
    }

    private static void logInfo(final String info) {
        IHostAlogService h = VesselServiceRegistry.getService(IHostAlogService.class);
        if (h != null) {
            h.info("ActivityStackSyncer", info);
        }
    }

    // Finish the native Activity of the given entry; if it is not alive now,
    // remember the id to finish it once it is recreated.
    void finishNativeActivity(final String entryId) {
        if (entryId == null) return;
        for (TaskStack taskStack : taskStack.values()) {
            for (final Entry entry : taskStack.activityStack) {
                if (entryId.equals(entry.id)) {
                    if (entry.activity != null && entry.activity.get() != null) {
                        entry.activity.get().finish();
                        // Zero enter and exit animations close the page without a transition.
                        entry.activity.get().overridePendingTransition(
                                0, 0);
                        // Returning right after the removal keeps the loop from touching the list
                        // after it has changed.
                        taskStack.activityStack.remove(
                                entry);
                        entriesToFinish.remove(entryId);
                        return;
                    }
                    // The entry exists but its Activity is gone, so the id is remembered below and
                    // finished when onActivityCreated restores it.
                    break;
                }
            }
        }
        // Reached when no live Activity matched, including ids not tracked at all.
        entriesToFinish.add(entryId);
    }

    /**
     * See EntryParser
     */
    public void setEntryParser(EntryParser entryParser_) {
        entryParser = entryParser_;
    }

    /**
     * Posts the activity history if it has never been synced yet.
     */
    public void tryPostActivityHistory(final Activity activity) {
        if (isEnabled) {
            if (!hasStackEverSynced) {
                postUpdates(activity);
            }
        }
    }

    public static ActivityStackSyncer getInstance() {
        return Singleton.instance;
    }

    private final Map<String, TaskStack> taskStack = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // All tracked entries, across all tasks.
    private final List<Entry> activityStack = new LinkedList<>();

    private final Map<Activity, Entry> activityToEntry = new HashMap<>();
    private final Set<String> entriesToFinish = new HashSet<>();
    private EntryParser entryParser;
    private RouteAppPlugin routePlugin;

    private boolean isEnabled;
    private boolean hasStackEverSynced;

    private ActivityStackSyncer() {
    }

}
