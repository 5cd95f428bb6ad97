package vc.tab;

import paging.PagedResult;

/**
 * Paged query keyed by tab id. The id is fixed at construction.
 */
public final class TabIdArg implements PagedResult.Query {
    public final String tabId;

    public TabIdArg(String tabId) {
        this.tabId = tabId;
    }
}
