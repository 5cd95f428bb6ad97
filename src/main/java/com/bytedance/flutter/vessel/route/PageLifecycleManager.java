/*
 * Remembers the last state sent for one page and sends changes through the route plugin found in
 * that page's registry.
 */
package com.bytedance.flutter.vessel.route;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Tells the Flutter side when one page appears, disappears and is destroyed; each change is sent
 * once, and nothing after destroy.
 */
public class PageLifecycleManager {
    private final String mUniqueRouteName;
    private final PluginRegistry mRegistry;
    private String mState;

    public PageLifecycleManager(String uniqueRouteName, PluginRegistry registry) {
        mUniqueRouteName = uniqueRouteName;
        mRegistry = registry;
    }

    public void onAppear() {
        send("appear");
    }

    public void onDisappear() {
        send("disappear");
    }

    public void onDestroy() {
        send("destroy");
    }

    private void send(String state) {
        // A repeat of the last sent state, or any state once destroyed, is dropped.
        if (state.equals(mState) || "destroy".equals(mState)) {
            return;
        }
        RouteAppPlugin plugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mRegistry);
        // While the channel is not ready nothing is recorded, so the same state is tried again on
        // the next call; destroy alone is recorded anyway so that later calls stop.
        if (plugin != null && plugin.isRouteChannelReady()) {
            mState = state;
            plugin.sendPageLifecycle(mUniqueRouteName, state);
        } else if ("destroy".equals(state)) {
            mState = state;
        }
    }
}
