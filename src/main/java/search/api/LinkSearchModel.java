/*
 * Declares a chat link search's model: filters by sharers and chatters, a time cursor for paging,
 * state restore and searches answered on a callback.
 */
package search.api;

import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.chat.search.entity.ChatInsideSearchResponse;

import java.util.List;

import search.request.SearchRequest;
import search.state.SearchState;

/**
 * The model of a chat's link search: its filters, its paging cursor and its searches.
 */
public interface LinkSearchModel {
    void setCurrentTimeCursor();

    /**
     * Takes back the results and filters that a SearchState saved.
     */
    void restoreState(SearchState state);

    void setFileSharerIds(List<String> list);

    void setChatterIds(List<String> list);

    boolean isEmptyFilter();

    void searchWithCallback(SearchRequest request, IGetDataCallback<ChatInsideSearchResponse> callback, boolean showLoading);

    void searchByParams(SearchRequest request, IGetDataCallback<ChatInsideSearchResponse> callback, boolean isNext, boolean showLoading);
}
