/*
 * Builds its screen in code: a query field, a result list and a "more" button, backed by a
 * ChatLinkSearchModel for the chat id taken from the launch link. Each edit of the query starts a
 * new search, and "more" asks the model for the next page. showResults replaces the shown rows
 * with the links' URLs, and onStageChanged enables or disables "more".
 */
package chat.search.link

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.search.detail.base.BaseChatSearchModel
import com.ss.android.lark.chat.search.entity.ChatInsideSearchResponse
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.info.SearchLinkInfo
import com.ss.android.lark.search.utils.SearchStageHelper
import search.request.SearchRequest

/**
 * The search of a chat's links: the links whose address holds the typed words, newest first, a
 * page at a time; "more" loads the next page after the last link shown.
 */
class ChatLinkSearchActivity : FragmentActivity(), LinkSearchView {
    lateinit var model: ChatLinkSearchModel
        private set
    private val results = mutableListOf<String>()
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var moreButton: Button
    private lateinit var queryView: EditText
    private var stage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch without a chatId parameter searches with an empty chat id.
        model = ChatLinkSearchModel(intent.data?.getQueryParameter("chatId").orEmpty(), 0)
        // Registers this activity as the model's view before any search below starts.
        model.setView(this)
        // The adapter wraps the results list itself, so showResults only refills that list and
        // notifies the adapter.
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, results)
        queryView = EditText(this).apply { setHint(R.string.chat_link_search) }
        moreButton = Button(this).apply { setText(R.string.chat_link_search_more); setOnClickListener { search(true) } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(queryView)
            addView(ListView(context).apply { id = R.id.chat_link_results; adapter = this@ChatLinkSearchActivity.adapter },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(moreButton)
        })
        // Every change of text, clearing the field included, starts a fresh search rather than a
        // next page.
        queryView.doAfterTextChanged { search(false) }
        // The first search runs with the field's empty query.
        search(false)
    }

    /** A new search, or the next page of the last one. */
    fun search(next: Boolean) {
        // Both outcomes are dropped here; the shown list changes only when showResults is called.
        val callback = object : IGetDataCallback<ChatInsideSearchResponse> {
            override fun onError(err: ErrorResult) = Unit

            override fun onSuccess(data: ChatInsideSearchResponse) = Unit
        }
        // A next page keeps the model's state from the last search, while a new search first
        // resets the model and sets its time cursor.
        if (next) model.searchByParams(request(queryView.text.toString()), callback, true, false) else {
            model.resetSearch()
            model.setCurrentTimeCursor()
            model.searchWithCallback(request(queryView.text.toString()), callback, false)
        }
    }

    /**
     * Every request, new or next, is built the same way: the typed key, the "link" type and a page
     * of BaseChatSearchModel.PAGE_SIZE.
     */
    fun request(key: String) = SearchRequest(key, "link", 0, BaseChatSearchModel.PAGE_SIZE)

    override fun showResults(results: List<SearchBaseInfo>) {
        this.results.clear()
        // Results that are not links are dropped, and each shown row is a link's URL.
        this.results.addAll(results.filterIsInstance<SearchLinkInfo>().map { it.url })
        adapter.notifyDataSetChanged()
    }

    /**
     * Counts the rows shown after filtering, not the results the model sent.
     */
    override fun getResultCount() = results.size

    override fun onStageChanged(stage: Int) {
        this.stage = stage
        // "More" is enabled only while the stage has the HAS_MORE bit set; a stage without that
        // bit disables the button.
        moreButton.isEnabled = stage and SearchStageHelper.HAS_MORE != 0
    }

    override fun isSecondaryStage() = false
}
