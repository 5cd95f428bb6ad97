/*
 * Shows, in a plain list, the names of calendars that the registered CalendarSearchService finds
 * for the key in the input box. onCreate sets up the adapter and the empty view first, then the
 * text watcher, and only then fills the box. Filling the box fires the watcher and so the first
 * search, whose callback uses both lateinit fields.
 */
package calendar.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import calendarsearch.CalendarSearchResult
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.log.Log
import com.ss.android.lark.saxmsa667.R
import servicefinder.ServiceFinder

/**
 * The calendar search page: the calendars that match the key in its box, searched again as the key
 * changes.
 */
class CalendarSearchActivity : AppActivity() {
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var emptyView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calendar_search_activity)
        Log.i(TAG, "opened from ${intent.getStringExtra(KEY_TAB_PAGE)}")
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        requireViewById<ListView>(R.id.calendar_search_list).adapter = adapter
        emptyView = requireViewById(R.id.calendar_search_empty)
        val input = requireViewById<EditText>(R.id.calendar_search_input)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Each edit searches again with the whole text of the box.
            override fun afterTextChanged(s: Editable?) = search(s.toString())
        })
        // A missing key becomes an empty one, and setText still fires the watcher, so a search
        // runs at once.
        input.setText(intent.getStringExtra(KEY_SEARCH).orEmpty())
    }

    private fun search(key: String) {
        // When no service is registered, the search does nothing.
        val service = ServiceFinder.getInstance().findService(this, CalendarSearchService::class.java) ?: return
        service.searchCalendars(key, object : IGetDataCallback<List<CalendarSearchResult>> {
            override fun onError(err: ErrorResult) {
                Log.e(TAG, "search failed: $err")
            }

            override fun onSuccess(data: List<CalendarSearchResult>) {
                adapter.clear()
                adapter.addAll(data.map { it.summary })
                // The empty view shows only when a non-blank key found nothing: "team" with no
                // match shows it, while an empty box with no calendars keeps it hidden.
                emptyView.visibility = if (data.isEmpty() && key.isNotBlank()) View.VISIBLE else View.GONE
            }
        })
    }

    companion object {
        const val KEY_SEARCH = "search_key"
        const val KEY_TAB_PAGE = "tab_page_name"
        private const val TAG = "CalendarSearchActivity"
    }
}
