package app.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.callback.UICallbackExecutor;
import com.ss.android.lark.appcontext.applifecycle.ActivityLifecycleListener;
import com.ss.android.lark.appcontext.applifecycle.ApplicationLifecycle;
import com.ss.android.lark.base.activity.AppActivity;
import com.ss.android.lark.biz.core.api.IMainDrawerListener;
import com.ss.android.lark.guide.export.GuideSyncKeyPlugin;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.main.app.DefaultDualActivity;
import com.ss.android.lark.main.app.MainActivity;
import com.ss.android.lark.main.app.MainNavigator;
import com.ss.android.lark.main.app.widgets.DrawerListenerManager;
import com.ss.android.lark.main.app.widgets.MainViewContainer;
import com.ss.android.lark.main.interfaces.IMainManisService;
import com.ss.android.lark.main.router.RouterActivity;
import com.ss.android.lark.maincore.TabType;
import com.ss.android.lark.maintab.TabManager;
import com.ss.android.lark.maintab.data.TabDataManager;
import com.ss.android.lark.maintab.export.TabSite;
import com.ss.android.lark.saxmsa667.R;
import com.obralix.lark.platform.component.milestone.Milestone;
import com.obralix.lark.platform.component.milestone.MilestoneManager;

import mainfeature.FeedCardManager;
import mainfeature.MainFeatureSwitch;

import io.reactivex.Observer;

import activitystate.ActivityStateManager;
import maindeps.AppDependencies;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import errorreport.ErrorReporter;
import servicefinder.ServiceFinder;
import guidesync.GuideSyncKeyProvider;
import mainready.MainReadyCallbacks;
import tablistener.TabSwitchListener;
import feedobserver.FeedObserver;

/**
 * Entry point for the main screen module. The constructor publishes the app dependencies in a
 * static field, creates a MainNavigator to track activity state, and registers lifecycle callbacks
 * that preload UI whenever an AppActivity is created. Most other methods only forward to shared
 * singletons: the tab manager from TabDataManager, MilestoneManager for tab visibility and
 * readiness, DrawerListenerManager, and FeedCardManager. Drawer actions only take effect when the
 * given context is a MainActivity. getDependencies returns null until a facade has been
 * constructed, and code that reaches the dependencies, such as the preload paths, needs that to
 * have happened first.
 */
public class MainFacade {

    /**
     * Static and volatile: each construction overwrites the shared value, and the write is visible
     * to any thread that reads it through getDependencies.
     */
    private static volatile AppDependencies dependencies;
    /**
     * Set once per facade; the lifecycle callback asks it whether a created activity is the main
     * activity.
     */
    private ActivityStateManager activityManager;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public static AppDependencies getDependencies() {
        return dependencies;
    }

    /**
     * Constructing a facade has side effects: it replaces the static dependencies and registers
     * its own lifecycle listener with ApplicationLifecycle.
     */
    public MainFacade(AppDependencies appDependencies) {
        dependencies = appDependencies;
        activityManager = new MainNavigator();
        lifecycleCallbacks = new ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Non-AppActivity activities are skipped, and for AppActivity the work is posted
                // through UICallbackExecutor instead of running inside onActivityCreated itself.
                if (activity instanceof AppActivity) {
                    UICallbackExecutor.execute(new Runnable() {
                        public void run() {
                            // The begin and end calls bracket both preloads, so the "preload_ui"
                            // section measures them together.
                            getDependencies().getPerfBoostDispatcher().beginSection("preload_ui");
                            // The generic activity preload runs only while MainFeatureSwitch is
                            // disabled; the main activity's tab views are preloaded either way.
                            if (!MainFeatureSwitch.INSTANCE.isEnabled()) {
                                ((AppActivity) activity).preload();
                            }
                            if (getActivityManager().isMainActivity(activity)) {
                                preloadTabView(activity);
                            }
                            getDependencies().getPerfBoostDispatcher().endSection();
                        }
                    });
                }
            }
        };
        ApplicationLifecycle.registerCallbacks(lifecycleCallbacks);
    }

    /**
     * Looked up on every call rather than cached, so callers always reach the tab manager that
     * TabDataManager currently holds.
     */
    private TabManager getTabManager() {
        return TabDataManager.getTabManager();
    }

    public ActivityStateManager getActivityManager() {
        return activityManager;
    }

    /**
     * Needs the dependencies to be set, because the lookup uses their context.
     */
    public IMainManisService getManisService() {
        return ServiceFinder.getInstance().findService(getDependencies().getContext(), IMainManisService.class);
    }

    //MainActivity的启动类类名称
    public String getMainActivityName() {
        return MainActivity.class.getName();
    }

    public String getTabName(boolean isUserCenter) {
        return getTabManager().getCurrentTabName(isUserCenter);
    }

    /**
     * The tab cache and the milestone state are cleared together, so isMainReady reflects the
     * reset as well.
     */
    public void resetMainTabs() {
        //重置当前的Main中的Tab
        getTabManager().clearCache();
        MilestoneManager.getInstance().reset();
    }

    /**
     * Tab listeners are kept by MilestoneManager, while observeTabSwitch subscribes to the tab
     * manager's own stream of (activity, tab name) pairs.
     */
    public void registerTabListener(TabSwitchListener listener) {
        MilestoneManager.getInstance().addTabListener(listener);
    }

    public void unregisterTabListener(TabSwitchListener listener) {
        MilestoneManager.getInstance().removeTabListener(listener);
    }

    /**
     * A null observer is ignored instead of being subscribed.
     */
    public void observeTabSwitch(Observer<Pair<Activity, String>> observer) {
        if (observer == null) {
            return;
        }
        getTabManager().subscribeTabSwitch(observer);
    }

    public void addDrawerListener(IMainDrawerListener listener) {
        DrawerListenerManager.Companion.getInstance().addListener(listener);
    }

    public void removeDrawerListener(IMainDrawerListener listener) {
        DrawerListenerManager.Companion.getInstance().removeListener(listener);
    }

    /**
     * A null milestone is ignored.
     */
    public void registerMilestone(Milestone milestone) {
        if (milestone == null) {
            return;
        }
        MilestoneManager.getInstance().addMilestone(milestone);
    }

    public void fetchTabData(IGetDataCallback<Unit> callback) {
        TabDataManager.getTabManager().fetchAndUpdateTabData(callback);
    }

    public void fetchTabState(boolean isLocal, String userID, String tenantID, IGetDataCallback<Boolean> callback) {
        getTabManager().fetchTabState(isLocal, userID, tenantID, callback);
    }

    /**
     * These key-based lookups pass the tab key straight to the tab manager and return its answer
     * unchanged.
     */
    public int getTabIndex2(String tabKey) {
        return getTabManager().getTabIndex(tabKey);
    }

    public String getTabServerName2(String tabKey) {
        return getTabManager().getTabServerName(tabKey);
    }

    /**
     * Maps TabSite to TabType: MAIN gives Main, NAVIGATION gives Navigation, and any other site,
     * null included, gives Others.
     */
    public TabType getTabType2(String tabKey) {
        TabSite site = getTabManager().getTabType(tabKey);
        if (site == TabSite.MAIN) {
            return TabType.Main;
        } else if (site == TabSite.NAVIGATION) {
            return TabType.Navigation;
        }
        return TabType.Others;
    }

    public String getCurrentTabKey2() {
        return getTabManager().getCurrentTabKey();
    }

    public void addFeedObserver(FeedObserver observer) {
        FeedCardManager.getInstance().addObserver(observer);
    }

    public void removeFeedObserver(FeedObserver observer) {
        FeedCardManager.getInstance().removeObserver(observer);
    }

    public void runOnMainReady(Function0<Unit> callback) {
        MainReadyCallbacks.register(callback);
    }

    /**
     * Only forwards to preloadTabData.
     */
    public void preloadTabs(Context context) {
        preloadTabData(context);
    }


    /**
     * The null check matters because TextUtils.equals treats two nulls as equal, so a null name
     * would otherwise match a null current tab name.
     */
    public boolean isCurrentTab(String tabServerName) {
        return tabServerName != null && TextUtils.equals(tabServerName, getTabName(false));
    }

    public boolean hasTab(String serverName) {
        return getTabManager().hasTab(serverName);
    }

    /**
     * Refresh, hide, show and select all forward the server name to MilestoneManager rather than
     * to the tab manager.
     */
    public void refreshTab(String serverName) {
        MilestoneManager.getInstance().refreshTab(serverName);
    }

    public void hideTab(String serverName) {
        MilestoneManager.getInstance().hideTab(serverName);
    }

    public void showTab(String serverName) {
        MilestoneManager.getInstance().showTab(serverName);
    }

    public void selectTab(String serverName) {
        MilestoneManager.getInstance().selectTab(serverName);
    }

    public boolean isMainReady() {
        return MilestoneManager.getInstance().isReady();
    }

    public void openFeedGroupEntry(Context context) {
        if (context instanceof MainActivity) {
            ((MainViewContainer) ((MainActivity) context).findViewById(R.id.drawer_container)).dispatchAction(IMainDrawerListener.Action.ACTION_CLICK_FEED_GROUP_ENTRY.getValue());
        }
    }

    public void openTodoEntry(Context context) {
        if (context instanceof MainActivity) {
            ((MainViewContainer) ((MainActivity) context).findViewById(R.id.drawer_container)).dispatchAction(IMainDrawerListener.Action.ACTION_CLICK_TODO_CONTAINER_ENTRY.getValue());
        }
    }

    /**
     * With a local tab config, it preloads page data through the tab manager; without one, it
     * initialises the feed dependency instead. Both branches run inside the "preload_data"
     * performance section and report a different label to ErrorReporter.
     */
    public void preloadTabData(Context context) {
        getDependencies().getPerfBoostDispatcher().beginSectionWithExtra("preload_data", null);
        if (getTabManager().hasLocalConfig()) {
            ErrorReporter.report("modules/biz/core/main/", "MainModule", "253");
            Log.i("MainModule", "MainModule preloadTabPageData");
            getTabManager().preloadTabPageData(context);
        } else {
            ErrorReporter.report("modules/biz/core/main/", "MainModule", "257");
            Log.i("MainModule", "MainModule preloadTabPageData with no local config, init feed dependency");
            getDependencies().getFeedDependency().init();
        }
        getDependencies().getPerfBoostDispatcher().endSection();
    }

    /**
     * The lifecycle callback calls this for the main activity. It reports and logs on every call,
     * but only preloads views when a local tab config exists.
     */
    public void preloadTabView(Context context) {
        ErrorReporter.report("modules/biz/core/main/", "MainModule", "264");
        Log.i("MainModule", " MainModule preloadTabPageView");
        if (getTabManager().hasLocalConfig()) {
            getTabManager().preloadTabPageView(context);
        }
    }

    /**
     * Launches RouterActivity from the given context, with the uri as the intent data.
     */
    public void openRouter(Context context, Uri uri) {
        Intent intent = new Intent(context, RouterActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Opens or closes the drawer of a MainActivity; for any other context it does nothing.
     */
    public void setDrawerOpen(Context context, boolean open) {
        if (context instanceof MainActivity) {
            MainViewContainer container = ((MainViewContainer) ((MainActivity) context).findViewById(R.id.drawer_container));
            if (open) {
                container.openDrawer();
            } else {
                container.closeDrawer();
            }
        }
    }

    public void checkDualActivity(Activity activity, Activity secondActivity) {
        boolean isDualMode = secondActivity != null && secondActivity.getClass().getSimpleName().equals(DefaultDualActivity.class.getSimpleName());
    }

    /**
     * Has an empty body, so it adds nothing beyond the GuideSyncKeyProvider type and the
     * GuideSyncKeyPlugin annotation.
     */
    @GuideSyncKeyPlugin
    public static class MainGuideSyncKeyProvider implements GuideSyncKeyProvider {}
}
