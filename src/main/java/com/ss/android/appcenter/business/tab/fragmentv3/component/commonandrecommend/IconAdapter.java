/*
 * Shows a list of app and link items as icons in a grid and handles their click, delete, drag and
 * exposure events. refresh stores the list and a sort callback, and refreshHostState then tells
 * the host whether any items exist and whether any of them is neither common nor recommended. Each
 * bound row gets an IconListener that calls back into onItemClick, onDeleteApp and onEnterDrag. A
 * drag runs onEnterDrag, then onDragStarted, and later onDragEnd, which hands the current list to
 * the sort callback. Tab and item checks read the host's tabType, commonIds and recommendIds, and
 * return false when there is no host.
 */
package com.ss.android.appcenter.business.tab.fragmentv3.component.commonandrecommend;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.larksuite.component.ui.toast.LKUIToast;
import com.ss.android.appcenter.business.helper.AppLaunchHelper;
import com.ss.android.appcenter.business.helper.ItemHelper;
import com.ss.android.appcenter.business.monitor.statistics.BizStatistics;
import com.ss.android.appcenter.business.monitor.statistics.BizStatistics.MainPageClickMonitorEntity;
import com.ss.android.appcenter.business.net.dto.ItemInfo;
import com.ss.android.appcenter.common.util.AppLog;
import com.ss.android.appcenter.common.util.ExperimentUtil;
import com.ss.android.appcenter.common.util.ListUtil;
import com.ss.android.appcenter.engine.vlayout.VLayoutEngine;
import com.ss.android.appcenter.preload.PreloadManager;
import com.ss.android.lark.saxmsa667.R;

import dependency.AppLogDependency;

import java.util.Collections;
import java.util.List;

import inflatetrace.InflateTracker;

import template.BaseViewAdapter;
import template.PageHost;

import dragsort.SortCallback;

public class IconAdapter extends BaseViewAdapter {
    /**
     * Starts as an immutable empty list, so the count is 0 before the first refresh. refresh
     * stores the caller's list as given, and onDeleteApp removes from it in place, so the list
     * passed to refresh must be modifiable.
     */
    public List<ItemInfo> items = Collections.emptyList();
    IconAdapterHost host;
    /**
     * Set only by refresh. While it is null, the sort start and finish notifications are skipped.
     */
    private SortCallback dragCallback;

    public IconAdapter(Context context, VLayoutEngine engine, IconAdapterHost host) {
        super(context, engine, 0);
        this.host = host;
    }

    private void bindListener(final adapterkit.ViewHolder holder, int position,
                              final ItemInfo item, final IconAppView iconAppView) {
        // The listener keeps this bind-time position, and onDeleteApp removes by it. Every list
        // change in this class is followed by notifyDataSetChanged, which rebinds the rows with
        // their current positions.
        iconAppView.setListener(new IconListener(this, item, holder, position, iconAppView));
    }

    /**
     * Times the inflation from a wall-clock start and passes the start time, layout id, inflated
     * view and inflater to InflateTracker. The view is returned unchanged.
     */
    public static View inflate(final LayoutInflater inflater, final int resource, final ViewGroup root, final boolean attachToRoot) {
        long startTime = System.currentTimeMillis();
        final View result = inflater.inflate(resource, root, attachToRoot);
        InflateTracker.onInflated(startTime, resource, result, inflater);
        return result;
    }

    /**
     * Stops at the first item found in neither id set. For example, with items common,
     * recommended, other, hasDistributed becomes true at the third item. An empty list reports
     * (false, false). This method uses host without a null check.
     */
    private void refreshHostState() {
        boolean hasDistributed = false;
        for (ItemInfo info : items) {
            if (!isRecommendItem(info.getItemId()) && !isCommonItem(info.getItemId())) {
                hasDistributed = true;
                break;
            }
        }
        host.updateItemState(getItemCount() != 0, hasDistributed);
    }

    final PageHost getPageHost() {
        return host.getPageHost();
    }

    /**
     * Gives the key under which exposure is tracked in each item's keyedExposedFlag, so the same
     * item is counted once per tab. The recently tab maps to "recent_use" and every other case
     * maps to "my_common_and_recommend".
     */
    private String statsTab() {
        return BizStatistics.getModuleKey((host != null && host.tabType == CARTitleAdapter.TabType.RECENTLY)
                ? "recent_use"
                : "my_common_and_recommend");
    }

    /**
     * When the experiment is off, this is always true. When it is on, it is true only if a host
     * exists and reports recently as available.
     */
    final boolean isRecentlyEnabled() {
        return !ExperimentUtil.isEnabled("lark.workplace.recentlyapp", "IconAdapter")
                || (host != null && host.recentlyAvailable);
    }

    /**
     * Without a host, both set checks are false, so every item counts as distributed.
     */
    final boolean isDistributed(String itemId) {
        return !isRecommendItem(itemId) && !isCommonItem(itemId);
    }

    final boolean isCommonTab() {
        return host != null && host.tabType == CARTitleAdapter.TabType.COMMON;
    }

    final boolean isCommonItem(String itemId) {
        return host != null && host.commonIds.contains(itemId);
    }

    final boolean isRecentlyTab() {
        return host != null && host.tabType == CARTitleAdapter.TabType.RECENTLY;
    }

    final boolean isRecommendItem(String itemId) {
        return host != null && host.recommendIds.contains(itemId);
    }

    /**
     * Haptics are switched on only around this one long-press feedback. Views are created with
     * haptics off (see onCreateViewHolder), so no other touch on the icon vibrates.
     */
    private static void performDragHaptic(ItemInfo item, IconAppView iconAppView) {
        AppLog.e("Workplace_Template_Page", "onDragIntercept>>> app: " + item);
        iconAppView.setHapticFeedbackEnabled(true);
        iconAppView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        iconAppView.startDragAnimation();
        iconAppView.setHapticFeedbackEnabled(false);
    }

    /**
     * The item is opened before the click is reported. The report gets both the raw tab name and
     * its module key.
     */
    final void onItemClick(ItemInfo item, adapterkit.ViewHolder holder) {
        AppLog.e("Workplace_Template_Page", "onClick>>> app: " + item);
        Context context = holder.itemView.getContext();
        AppLaunchHelper.openItem(context, item);

        // An empty page id is reported when there is no page host or it has no page info.
        String pageId = (getPageHost() == null || getPageHost().getPageInfo() == null) ? "" : getPageHost().getPageInfo().getPageId();
        String tab = (host != null && host.tabType == CARTitleAdapter.TabType.RECENTLY)
                ? "recent_use"
                : "my_common_and_recommend";

        BizStatistics.reportIconClick(
                tab,
                pageId,
                item.getAppId(),
                item.getItemId(),
                item.getName(),
                item.bizAppScene,
                BizStatistics.getModuleKey(tab),
                true,
                false,
                item.isLink(),
                ItemHelper.getReportType(item));
    }

    /**
     * The row is removed and the UI refreshed right away, before the service answers. The callback
     * does not change the list: it shows the success toast only when result is true, and it logs
     * and reports in both cases.
     */
    final void onDeleteApp(boolean isFromMenu, final ItemInfo item, int position, final adapterkit.ViewHolder holder) {
        AppLog.e("Workplace_Template_Page", "onDeleteApp>>> app: " + item);

        // position is the bind-time index stored in the row's IconListener.
        final ItemInfo removed = items.remove(position);
        refreshHostState();
        notifyDataSetChanged();

        commonapp.CommonAppService.removeCommonApp(
                item.getItemId(),
                new commonapp.CommonAppService.RemoveCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            LKUIToast.show(holder.itemView.getContext(), R.drawable.ud_icon_yes_outlined,
                                    R.string.OpenPlatform_AppCenter_RemoveFrqSuccessToast);
                        }
                        AppLog.e("Workplace_Template_Page", "onDeleteApp>>> app: " + item + " result:" + result);

                        MainPageClickMonitorEntity entity = new MainPageClickMonitorEntity();
                        if (item.isLink()) {
                            // A menu-triggered removal is recorded as a menu-item click of the
                            // matching kind, link or icon. A direct removal is recorded as REMOVE.
                            entity.click = isFromMenu ? MainPageClickMonitorEntity.Click.LINK_MENU_ITEM : MainPageClickMonitorEntity.Click.REMOVE;
                            entity.removeType = MainPageClickMonitorEntity.RemoveType.LINK;
                        } else {
                            entity.click = isFromMenu ? MainPageClickMonitorEntity.Click.ICON_MENU_ITEM : MainPageClickMonitorEntity.Click.REMOVE;
                            entity.removeType = MainPageClickMonitorEntity.RemoveType.ICON;
                        }

                        // An item in neither set is DISTRIBUTED_RECOMMEND. Otherwise recommendIds
                        // wins, so an item in both sets is reported as RECOMMEND, and an item only
                        // in commonIds as COMMON.
                        entity.myCommonType = isDistributed(item.getItemId()) ? MainPageClickMonitorEntity.MyCommonType.DISTRIBUTED_RECOMMEND
                                : (isRecommendItem(item.getItemId()) ? MainPageClickMonitorEntity.MyCommonType.RECOMMEND : MainPageClickMonitorEntity.MyCommonType.COMMON);
                        entity.host = MainPageClickMonitorEntity.Host.TEMPLATE;
                        entity.menuType = MainPageClickMonitorEntity.MenuType.REMOVE;

                        if (item.isLink()) {
                            entity.setItemId(item.getItemId());
                        } else {
                            entity.setAppId(item.getAppId());
                        }
                        entity.setPageId(
                                (getPageHost() == null || getPageHost().getPageInfo() == null)
                                        ? ""
                                        : getPageHost().getPageInfo().getPageId());

                        // Passes the element actually taken out of the list at position, not the
                        // captured item argument.
                        PreloadManager.getInstance().onItemRemoved(removed);
                        BizStatistics.reportMainPageClick(entity);
                    }
                });
    }

    /**
     * The steps run in order: clear the recycler's touch target for this row, mark the host as
     * dragging with the haptic action, start the ItemTouchHelper drag, then notify the sort
     * callback. This path needs a non-null host and page host.
     */
    final void onEnterDrag(ItemInfo item, adapterkit.ViewHolder holder, IconAppView iconAppView) {
        AppLog.e("Workplace_Template_Page", "onEnterDrag>>> app: " + item);
        AppLogDependency.clearTouchTarget(getPageHost().getRecyclerView(), holder);

        host.setDragging(true, () -> performDragHaptic(item, iconAppView));
        host.getItemTouchHelper().startDrag(holder);
        onDragStarted();
    }

    /**
     * The sort callback, the host state refresh and the sort report run only when a drag happened.
     * The host's dragging flag is cleared in every case.
     */
    public void onDragEnd(boolean hasDrag) {
        if (hasDrag) {
            SortCallback drag = dragCallback;
            if (drag != null) {
                drag.onSortFinished(items);
            }
            refreshHostState();
            String pageId = (getPageHost() == null || getPageHost().getPageInfo() == null)
                    ? ""
                    : getPageHost().getPageInfo().getPageId();
            BizStatistics.reportSortResult(true, host.getReportSource(), pageId);
        }
        host.setDragging(false, null);
    }

    public void refresh(List<ItemInfo> items, SortCallback dragCallback) {
        // items must be non-null, because size() is read before it is stored.
        AppLog.e("IconAdapter", "refresh>>> size:" + items.size());
        this.items = items;
        this.dragCallback = dragCallback;
        refreshHostState();
        notifyDataSetChanged();
    }

    @Override
    protected void onModuleShow() {
        BizStatistics.reportModuleShow("my_common_and_recommend");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share this one fixed view type.
        return 101;
    }

    @Override
    public void onBindViewHolder(final adapterkit.ViewHolder holder, final int position) {
        // When no item is returned for the position, the row is hidden and an error is reported
        // instead of binding stale data.
        final ItemInfo item = ListUtil.getOrDefault(items, position, null);
        if (item == null) {
            monitor.ErrorMonitor.report("IconSubAdapter#onBindViewHolder#itemInfo null");
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Rows are reused, so a row hidden earlier by the null branch has to be made visible
        // again.
        holder.itemView.setVisibility(View.VISIBLE);
        final IconAppView iconAppView = (IconAppView) holder.getView(R.id.icon_app);
        iconAppView.bind(item,
                isRecommendItem(item.getItemId()), host,
                isCommonItem(item.getItemId())
        );

        bindListener(holder, position, item, iconAppView);

        final String tab = statsTab();
        // The item is handed over only when it is already flagged as exposed for this tab
        ItemInfo exposedItem = Boolean.TRUE.equals(item.keyedExposedFlag.get(tab)) ? item : null;
        // On first exposure the callback sets the flag for this tab, stops observing this view,
        // and reports once. Later binds pass the item as already exposed.
        exposure.ExposureHelper.INSTANCE.observe(iconAppView, exposedItem, new exposure.ExposureHelper.ExposureCallback() {
            @Override
            public void onExposed(int count) {
                // The hook is called just before the flag map is written.
                maphook.MapAccessHook.beforeWrite(null, item.keyedExposedFlag);
                item.keyedExposedFlag.put(tab, Boolean.TRUE);
                exposure.ExposureHelper.INSTANCE.stopObserve(iconAppView, item);
                BizStatistics.reportIconExposure(tab, item.getAppId());
            }
        });

        checkModuleShow();
    }

    @Override
    public adapterkit.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.workplace_template_icon_app_view,
                parent,
                false);
        // Keeps system haptics off for the row, so feedback comes only from performDragHaptic.
        rootView.setHapticFeedbackEnabled(false);
        return new adapterkit.ViewHolder(rootView);
    }

    /**
     * Passes the current list to the sort callback, if one is set, as the drag begins.
     */
    public void onDragStarted() {
        SortCallback drag = dragCallback;
        if (drag != null) {
            drag.onSortStarted(items);
        }
    }
}
