package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout v1's refresh states (the library is served by no registry):
 * the states that a refresh layout moves its header and footer through.
 */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
