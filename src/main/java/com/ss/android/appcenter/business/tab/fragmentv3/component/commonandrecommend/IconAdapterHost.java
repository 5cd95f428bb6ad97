package com.ss.android.appcenter.business.tab.fragmentv3.component.commonandrecommend;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.HashSet;
import java.util.Set;

import template.PageHost;

/**
 * The page that holds the favourites-and-recommended icon grid: which tab the grid shows, which
 * items are the user's favourites and which are recommended, and the drag that sorts the grid.
 */
public abstract class IconAdapterHost {
    public CARTitleAdapter.TabType tabType = CARTitleAdapter.TabType.COMMON;
    public boolean recentlyAvailable;
    public Set<String> commonIds = new HashSet<>();
    public Set<String> recommendIds = new HashSet<>();

    /** Whether the grid has items, and whether any of them is neither a favourite nor recommended. */
    public abstract void updateItemState(boolean hasItems, boolean hasDistributed);

    public abstract PageHost getPageHost();

    /** Marks the page dragging or not; a drag's start feedback runs once the page is dragging. */
    public abstract void setDragging(boolean dragging, Runnable onDragStart);

    public abstract ItemTouchHelper getItemTouchHelper();

    /** Where a sort came from, for the statistics. */
    public abstract String getReportSource();
}
