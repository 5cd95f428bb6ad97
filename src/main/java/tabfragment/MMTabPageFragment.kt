package tabfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.android.lark.saxmsa667.R

/**
 * A page of the meeting's minutes tabs: knows whether its tab is the selected one, and shows its
 * text again on refresh.
 */
abstract class MMTabPageFragment : Fragment() {
    var isTabSelected = false
        private set

    protected abstract val emptyTextRes: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.vc_mm_tab_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    fun setTabSelected(selected: Boolean) {
        isTabSelected = selected
    }

    fun refresh() {
        view?.findViewById<TextView>(R.id.vc_mm_tab_text)?.setText(emptyTextRes)
    }
}
