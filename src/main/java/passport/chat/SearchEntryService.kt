/*
 * Exposes a SearchContext and opens the search main page from a message menu, given a fragment, a
 * search key, a title and a title height.
 */
package passport.chat

import android.content.Context
import androidx.fragment.app.Fragment
import search.SearchContext

interface SearchEntryService {
    fun getSearchContext(): SearchContext

    fun openSearchMainPageFromMsgMenu(
        context: Context,
        fragment: Fragment,
        searchKey: String,
        searchTitle: String,
        titleHeight: Int
    )

}
