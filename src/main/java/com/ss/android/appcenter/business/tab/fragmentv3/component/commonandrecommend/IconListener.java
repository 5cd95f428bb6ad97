/*
 * Handles one icon row's events and holds the adapter, item, holder, bind position and view
 * captured at bind time. Click, delete and drag are forwarded to the adapter, and a long press
 * builds and shows the item menu here. Opening the menu stops scrolling, clears the touch target
 * and turns touch off on the page's content view. resetDragState, run when the menu is dismissed,
 * turns touch back on.
 */
package com.ss.android.appcenter.business.tab.fragmentv3.component.commonandrecommend;

import com.ss.android.appcenter.business.monitor.statistics.BizStatistics;
import com.ss.android.appcenter.business.net.dto.ItemInfo;
import com.ss.android.appcenter.common.util.AppLog;
import com.ss.android.appcenter.common.util.DensityUtil;
import com.ss.android.appcenter.business.helper.AppLaunchHelper;
import com.ss.android.lark.saxmsa667.R;

import dependency.AppLogDependency;

import itemmenu.ItemMenuBuilder;

import menutag.TagStyle;

class IconListener
        implements IconAppView.IconAppListener {
    final IconAdapter adapter;
    final ItemInfo info;
    final adapterkit.ViewHolder holder;
    /**
     * This is the index at bind time. The adapter removes by it when the row is deleted.
     */
    final int position;
    final IconAppView view;

    IconListener(IconAdapter adapter, ItemInfo info, adapterkit.ViewHolder holder, int position, IconAppView view) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
        this.position = position;
        this.view = view;
    }

    /**
     * Undoes the touch lock set in onEnterMenu. It is registered as the menu's dismiss action, so
     * touch stays off for the whole time the menu is open.
     */
    private void resetDragState() {
        AppLogDependency.setTouchEnabled(adapter.getPageHost().getContentView(), true);
    }

    @Override
    public void onEnterMenu() {
        AppLog.e("Workplace_Template_Page", "onEnterMenu>>> app: " + info);
        // Stopping the scroll and clearing the touch target first keeps the list from acting on
        // the press that opened the menu.
        AppLogDependency.stopScroll(adapter.getPageHost().getRecyclerView());
        AppLogDependency.clearTouchTarget(adapter.getPageHost().getRecyclerView(), holder);
        AppLogDependency.setTouchEnabled(adapter.getPageHost().getContentView(), false);
        String itemId = info.getItemId();
        boolean isRecommend = adapter.isRecommendItem(info.getItemId());
        boolean isCommon = adapter.isCommonItem(info.getItemId());

        String pageId = (adapter.getPageHost() == null || adapter.getPageHost().getPageInfo() == null)
                ? ""
                : adapter.getPageHost().getPageInfo().getPageId();

        // The menu hides the add action and uses a 40 dp tag style. Its callback wraps this
        // listener, so a remove chosen from the menu reaches onDelete with isFromMenu true.
        ItemMenuBuilder builder = new ItemMenuBuilder(adapter.getPageHost().getFragment());
        builder.setFromSearch(false)
                .setLaunchInfo(AppLaunchHelper.getLaunchInfo(info))
                .setItemId(itemId)
                .setPageId(pageId)
                .setItemInfo(info)
                .setShowAdd(false)
                .setBadgeAuthed(info.isBadgeAuthed())
                .setIconView(holder.getView(R.id.icon),
                        adapter.getPageHost().getContext().getResources()
                                .getDimension(R.dimen.workplace_common_icon_radius))
                .setRecentlyEnabled(adapter.isRecentlyEnabled())
                .setTabType(adapter.host.tabType)
                .setTagView(holder.getView(R.id.icon_tag), new TagStyle(
                        DensityUtil.dp2px(
                                adapter.getPageHost().getContext(), 40.0F)))
                .setOnDismiss(this::resetDragState)
                .setMenuCallback(new IconMenuCallback(this));
        // Only the common tab passes the common, recommended and distributed flags. The recently
        // tab marks the menu as coming from recently, and any other tab type gets neither.
        if (adapter.isCommonTab()) {
            builder.setRecommend(isRecommend)
                    .setCommon(isCommon)
                    .setDistributed(adapter.isDistributed(info.getItemId()));
        } else if (adapter.isRecentlyTab()) {
            builder.setFromRecently(true);
        }
        builder.show();

        // The menu show is reported after the menu is shown, using the item's name and app id.
        BizStatistics.reportMenuShow(info.getName(), info.getAppId());
    }

    @Override
    public void onDelete(boolean isFromMenu) {
        adapter.onDeleteApp(isFromMenu, info, position, holder);
    }

    @Override
    public void onEnterDrag() {
        adapter.onEnterDrag(info, holder, view);
    }

    @Override
    public void onClick() {
        adapter.onItemClick(info, holder);
    }
}
