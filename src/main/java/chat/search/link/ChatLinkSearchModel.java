/*
 * Runs link searches inside one chat, keeping the filter state (sharer ids, an optional time range
 * in epoch seconds, and a paging cursor) in a request filter builder that each request snapshots.
 * A search or load-more builds a search context from that builder and sends it to the search
 * service. The reply is posted to the UI thread, where it sets the search stage, reaches the
 * caller, and advances the cursor to the last link returned. Any setter that changes what is
 * searched first resets the search and moves the cursor back to the current time, so the next page
 * starts fresh.
 */
package chat.search.link;

import android.text.TextUtils;
import android.util.Pair;

import com.larksuite.framework.callback.Entity.ErrorResult;
import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.callback.UICallbackExecutor;
import com.larksuite.framework.utils.CollectionUtils;
import com.larksuite.framework.utils.TimeUtils;
import com.ss.android.lark.chat.search.NetSearchRequest;
import com.ss.android.lark.chat.search.detail.base.BaseChatSearchModel;
import com.ss.android.lark.chat.search.entity.ChatInsideSearchResponse;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.search.dto.Scene;
import com.ss.android.lark.search.dto.SearchResponse;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;
import com.ss.android.lark.search.dto.info.SearchLinkInfo;
import com.ss.android.lark.search.dto.service.SearchContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import search.api.LinkSearchModel;
import trace.CodeTracer;

public class ChatLinkSearchModel extends BaseChatSearchModel implements LinkSearchModel {

    /**
     * Mirrors the sharer ids pushed into the filter builder; read by isEmptyFilter and
     * buildFilterKey.
     */
    private final List<String> fileSharerIds = new ArrayList<>();
    /**
     * Kept only for state saving through createSearchParams; never written into the request
     * filter, and it does not count toward isEmptyFilter.
     */
    private final List<String> chatterIds = new ArrayList<>();
    /**
     * Holds the chat id, sharers, time bounds and the paging cursor; createSearchContext reads
     * them back from a freshly built filter on every request.
     */
    protected NetSearchRequest.Filter.Builder filterBuilder;
    /**
     * Start and end in epoch seconds, where 0 means that side is open; null means no time filter
     * at all.
     */
    private Pair<Long, Long> timeRange;

    public ChatLinkSearchModel(String chatId, int type) {
        super(chatId, type);
    }

    /**
     * A null date maps to 0, which createSearchContext treats as an open bound; otherwise
     * milliseconds are truncated, e.g. 90500 ms becomes 90 s.
     */
    private long toEpochSeconds(Date date) {
        if (date == null) {
            return 0L;
        }
        return ((date.getTime()) / 1000L);
    }

    @Override
    public void setCurrentTimeCursor() {
        // Moves the cursor to the current time with message id "0", so the next request pages from
        // the newest links.
        applyLinkCursor(TimeUtils.getCurrentTime(), "0");
    }

    @Override
    protected void initFilter() {
        filterBuilder = NetSearchRequest.Filter.newBuilder().chatId(getChatId());
    }

    @Override
    public void restoreState(search.state.SearchState state) {
        // Chatter ids are restored first because they do not touch the search; setFileSharerIds
        // then resets the search and the cursor before any time bounds are written.
        setChatterIds(state.getChatterIds());
        setFileSharerIds(state.getFilterInfo().fileSharerIds);
        // A saved range is restored only when its end time is nonzero; the filter builder must
        // already exist here.
        if (state.getFilterInfo().linkEndTime != 0) {
            this.timeRange = Pair.create(state.getFilterInfo().linkStartTime, state.getFilterInfo().linkEndTime);
            this.filterBuilder.linkStartTime(this.timeRange.first).linkEndTime(this.timeRange.second);
        }
    }

    @Override
    protected String getSearchType() {
        return "link";
    }

    public void resetTimeRange() {
        timeRange = null;
        // Unlike setTimeRange, this clears the bounds without resetting the search or the cursor.
        filterBuilder.linkStartTime(0L).linkEndTime(0L);
    }

    public void reset() {
        resetSearch();
        setCurrentTimeCursor();
        timeRange = null;
        fileSharerIds.clear();
        chatterIds.clear();
        // Runs last and replaces the builder with one holding only the chat id, so every filter
        // field set on the old builder is discarded.
        initFilter();
    }

    public void setTimeRange(Date date, Date date2) {
        resetSearch();
        setCurrentTimeCursor();
        // A null date leaves that side open; for example, only an end date of 90500 ms gives the
        // pair (0, 90).
        timeRange = Pair.create(toEpochSeconds(date), toEpochSeconds(date2));
        filterBuilder.linkStartTime(timeRange.first).linkEndTime(timeRange.second);
    }

    @Override
    public void setFileSharerIds(List<String> list) {
        resetSearch();
        setCurrentTimeCursor();
        fileSharerIds.clear();
        // Copies the ids into this model's own list and hands the caller's list to the filter
        // builder.
        fileSharerIds.addAll(list);
        filterBuilder.linkSharerIds(list);
    }

    @Override
    public void setChatterIds(List<String> list) {
        chatterIds.clear();
        chatterIds.addAll(list);
    }

    public List<String> getChatterIds() {
        return chatterIds;
    }

    public List<String> getFileSharerIds() {
        return fileSharerIds;
    }

    @Override
    public boolean isEmptyFilter() {
        // Only sharers and the time range make a filter; chatter ids are ignored.
        return CollectionUtils.isEmpty(fileSharerIds) && timeRange == null;
    }

    @Override
    protected String buildFilterKey() {
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtils.isEmpty(fileSharerIds)) {
            builder.append("fromIds,");
        }
        if (timeRange != null) {
            if (timeRange.first != 0L) {
                builder.append("startTime,");
            }
            if (timeRange.second != 0L) {
                builder.append("endTime,");
            }
        }
        return builder.toString();
    }

    private search.request.SearchFilterParams createSearchParams() {
        // Pairs the chatter ids with a snapshot of the current filter so a saved result can later
        // be restored with its filter.
        search.request.SearchFilterParams params = new search.request.SearchFilterParams();
        params.setChatterIds(getChatterIds());
        params.setFilter(getFilter());
        return params;
    }

    private NetSearchRequest.Filter getFilter() {
        return filterBuilder.build();
    }

    @Override
    public void searchWithCallback(search.request.SearchRequest callChatInsideSearchRequest, IGetDataCallback<ChatInsideSearchResponse> callback, boolean showLoading) {
        // Always a fresh search (isAdd false), so the cursor already in the builder is sent as it
        // is.
        loadLinkResults(callChatInsideSearchRequest.key, callChatInsideSearchRequest.path, callChatInsideSearchRequest.type, callChatInsideSearchRequest.count, callback, false);
    }

    @Override
    public void searchByParams(search.request.SearchRequest callChatInsideSearchRequest, IGetDataCallback<ChatInsideSearchResponse> callback, boolean isNext, boolean showLoading) {
        // isNext chooses between loading more with the current cursor and starting a new search.
        loadLinkResults(callChatInsideSearchRequest.key, callChatInsideSearchRequest.path, callChatInsideSearchRequest.type, callChatInsideSearchRequest.count, callback, isNext);
    }

    private void loadLinkResults(String newKey, String path, int type, int cnt, final IGetDataCallback<ChatInsideSearchResponse> callback, boolean isAdd) {
        IGetDataCallback<SearchResponse> netCb = new IGetDataCallback<SearchResponse>() {
            private static void postError(
                    IGetDataCallback callback, ErrorResult result) {
                callback.onError(result);
            }

            private void applyResponse(SearchResponse searchResponse, IGetDataCallback callback) {
                // Counts results the view already shows, so a load-more page that comes back empty
                // still counts as having results.
                boolean hasMessages = ChatLinkSearchModel.this.view instanceof LinkSearchView && ((LinkSearchView) ChatLinkSearchModel.this.view).getResultCount() > 0;
                // The stage depends on whether more results exist, whether a secondary stage can
                // be searched, and whether any results exist from this reply or earlier pages.
                int flags = com.ss.android.lark.search.utils.SearchStageHelper.INSTANCE.computeStage(searchResponse.isHasMore(), searchResponse.isSecondaryStageSearchable(), !searchResponse.isEmpty() | hasMessages);
                ChatLinkSearchModel.this.setStage(flags);
                ChatLinkSearchModel.this.copyWritingInfo = searchResponse.getCopyWritingInfo();
                handleSearchResponse(searchResponse, callback);
            }

            @Override
            public void onSuccess(final SearchResponse data) {
                // Success and error both hop to the UI thread before they touch the model, the
                // view or the caller.
                UICallbackExecutor.post(() -> applyResponse(data, callback));
            }

            @Override
            public void onError(final ErrorResult cause) {
                UICallbackExecutor.post(() -> postError(callback, cause));
            }
        };
        if (isAdd) {
            searchService.loadMore(path, createSearchContext(newKey), netCb);
        } else {
            searchService.search(path, createSearchContext(newKey), netCb);
        }
    }

    private void handleSearchResponse(SearchResponse searchResponse, IGetDataCallback<ChatInsideSearchResponse> callback) {
        // The caller gets the converted reply before the cursor moves, and an empty reply leaves
        // the cursor where it was.
        onSearchResponse(searchResponse);
        callback.onSuccess(search.convert.ResponseConverter.convert(searchResponse));
        if (searchResponse.isEmpty()) {
            return;
        }
        List<SearchBaseInfo> infos = searchResponse.getInfoList();
        // Only the last item sets the cursor, and only when it is a link result; its create time
        // and id mark where the next page begins.
        SearchBaseInfo extra = infos.get(infos.size() - 1);
        if (extra instanceof SearchLinkInfo) {
            SearchLinkInfo info = (SearchLinkInfo)extra;
            applyLinkCursor(info.getCreateTime(), info.getId());
        }
    }

    private void applyLinkCursor(long createTime, String id) {
        filterBuilder.lastCreateTime(createTime).lastMessageId(id);
    }

    @Override
    public void loadResults(List<SearchBaseInfo> baseInfoList, boolean isAdd) {
        // Results are saved only when there is a search key or an active filter, so an unfiltered,
        // keyless listing is not stored.
        if (!TextUtils.isEmpty(this.getSearchKey()) || !isEmptyFilter()) {
            search.state.SearchStateStore.getInstance().save(buildResultData(baseInfoList, isAdd), createSearchParams());
        }
    }

    @Override
    public void setStage(int stage) {
        super.setStage(stage);
        // The stage reaches the view only when it is a LinkSearchView.
        if (view instanceof LinkSearchView) {
            ((LinkSearchView) view).onStageChanged(stage);
        }
    }

    @Override
    protected SearchContext createSearchContext(String newKey) {
        SearchContext context = super.createSearchContext(newKey);
        context.setSceneType(Scene.Type.SEARCH_LINK);
        // Builds the filter snapshot whose cursor, sharers and bounds go into the context.
        NetSearchRequest.Filter filter = filterBuilder.build();
        context.setLastMessageId(filter.lastMessageId);
        context.setLastCreateTime(filter.lastCreateTime);
        context.setLinkSharerIds(filter.linkSharerIds);
        Date date = null;
        // Stored seconds become Date milliseconds, e.g. 90 becomes 90000; a 0 bound becomes null,
        // and the pair is set only if one side is present, ordered (start, end).
        Date date2 = filter.linkStartTime != 0L ? new Date(filter.linkStartTime * 1000L) : null;
        if (filter.linkEndTime != 0L) {
            date = new Date(filter.linkEndTime * 1000L);
        }
        if (date2 != null || date != null) {
            context.setTimeRange(new Pair<>(date2, date));
        }
        // The context is flagged secondary only while the view reports it is in the secondary
        // stage.
        if (view instanceof LinkSearchView && ((LinkSearchView) view).isSecondaryStage()) {
            context.setSecondaryStage(true);
        }
        StringBuilder sb = new StringBuilder();

        sb.append("msg filter info, lastMsgId: ");
        sb.append(filter.lastMessageId);
        sb.append(", lastCreateTime: ");
        sb.append(filter.lastCreateTime);
        sb.append(", chatterList: ");
        sb.append(filter.linkSharerIds.size());
        sb.append(", timePair: ( ");
        sb.append(filter.linkStartTime);
        sb.append(" ~ ");
        sb.append(filter.linkEndTime);
        sb.append(" )");
        CodeTracer.mark("modules/biz/search/chat-search/", "ChatInsideSearchLinkModel", "154");
        Log.i("LarkSearch.Search.ChatInsideSearchLinkModel", sb.toString());
        return context;
    }

    public void clearFilters() {
        // Leaves the time range and cursor as they are and does not reset the search; the builder
        // null check covers calls made before any filter exists.
        fileSharerIds.clear();
        chatterIds.clear();
        if (filterBuilder != null) {
            filterBuilder.linkSharerIds(new ArrayList<>());
        }
    }
}
