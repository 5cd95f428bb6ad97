/*
 * Receives menu events for one icon row through the IconListener that created it. A remove turns
 * into a menu-triggered delete, the menu always reports the item as sortable, and a sort only
 * sends a SORT statistics event. Show and dismiss do nothing here, because touch is restored
 * through the builder's own dismiss action.
 */
package com.ss.android.appcenter.business.tab.fragmentv3.component.commonandrecommend;

import com.ss.android.appcenter.business.monitor.statistics.BizStatistics;
import com.ss.android.appcenter.business.monitor.statistics.BizStatistics.MainPageClickMonitorEntity;
import com.ss.android.appcenter.business.tab.business.view.itemmenu.menu.ItemMenuAdapter;

class IconMenuCallback implements ItemMenuAdapter.ItemMenuCallback {
    final IconListener listener;

    IconMenuCallback(IconListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow() {
    }

    @Override
    public boolean onRemove() {
        // Deletes through the adapter, which takes the row out of the local list before this
        // returns.
        listener.onDelete(true);
        return true;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public boolean isSortable() {
        return true;
    }

    /**
     * Only statistics are sent here; no reordering happens in this method. Sorting is reachable
     * only from the menu, so the click kind is always a menu-item kind, link or icon.
     */
    @Override
    public void onSort() {
        MainPageClickMonitorEntity entity = new MainPageClickMonitorEntity();
        if (listener.info.isLink()) {
            entity.click = MainPageClickMonitorEntity.Click.LINK_MENU_ITEM;
            entity.removeType = MainPageClickMonitorEntity.RemoveType.LINK;
        } else {
            entity.click = MainPageClickMonitorEntity.Click.ICON_MENU_ITEM;
            entity.removeType = MainPageClickMonitorEntity.RemoveType.ICON;
        }
        // Classified the same way as a removal: an item in neither set is DISTRIBUTED_RECOMMEND,
        // otherwise RECOMMEND if it is in recommendIds, else COMMON.
        entity.myCommonType = listener.adapter.isDistributed(listener.info.getItemId()) ? MainPageClickMonitorEntity.MyCommonType.DISTRIBUTED_RECOMMEND
                : (listener.adapter.isRecommendItem(listener.info.getItemId()) ?
                MainPageClickMonitorEntity.MyCommonType.RECOMMEND
                : MainPageClickMonitorEntity.MyCommonType.COMMON);
        entity.host = MainPageClickMonitorEntity.Host.TEMPLATE;
        entity.menuType = MainPageClickMonitorEntity.MenuType.SORT;
        // Links are identified by item id and apps by app id.
        if (listener.info.isLink()) {
            entity.setItemId(listener.info.getItemId());
        } else {
            entity.setAppId(listener.info.getAppId());
        }
        // An empty page id is used when there is no page host or it has no page info.
        entity.setPageId(
                (listener.adapter.getPageHost() == null || listener.adapter.getPageHost().getPageInfo() == null)
                        ? ""
                        : listener.adapter.getPageHost().getPageInfo().getPageId());
        BizStatistics.reportMainPageClick(entity);
    }
}
