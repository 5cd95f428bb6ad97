package com.ss.android.lark.chat.search.detail.base;

import com.ss.android.lark.search.dto.SearchResponse;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;
import com.ss.android.lark.search.dto.service.SearchContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of one kind of search inside a chat: its words, its stage, the results found so far
 * and the view they are shown on. A subclass keeps the filters.
 */
public abstract class BaseChatSearchModel {
    public static final int PAGE_SIZE = 20;

    private final String chatId;
    private final int type;
    private String searchKey = "";
    private int stage;
    private final List<SearchBaseInfo> results = new ArrayList<>();
    protected ChatSearchView view;
    protected ChatSearchService searchService = new MessageLinkSearchService();
    protected String copyWritingInfo;

    public BaseChatSearchModel(String chatId, int type) {
        this.chatId = chatId;
        this.type = type;
        initFilter();
        setCurrentTimeCursor();
    }

    public String getChatId() {
        return chatId;
    }

    public void setView(ChatSearchView view) {
        this.view = view;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public abstract void setCurrentTimeCursor();

    protected abstract void initFilter();

    protected abstract String getSearchType();

    protected abstract String buildFilterKey();

    public abstract void loadResults(List<SearchBaseInfo> baseInfoList, boolean isAdd);

    /** Forgets the results found, so that the next search starts a new list. */
    public void resetSearch() {
        results.clear();
        stage = 0;
    }

    protected SearchContext createSearchContext(String newKey) {
        searchKey = newKey == null ? "" : newKey;
        return new SearchContext(searchKey, chatId, PAGE_SIZE);
    }

    /** Adds a page of results to those found, then shows them all. */
    protected void onSearchResponse(SearchResponse response) {
        boolean isAdd = !results.isEmpty();
        results.addAll(response.getInfoList());
        loadResults(response.getInfoList(), isAdd);
        if (view != null) {
            view.showResults(new ArrayList<>(results));
        }
    }

    /** All the results found so far, as they are to be saved. */
    protected List<SearchBaseInfo> buildResultData(List<SearchBaseInfo> page, boolean isAdd) {
        return new ArrayList<>(results);
    }
}
