package com.ss.android.lark.general.search.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.saxmsa667.R

/**
 * The search tab's page.
 */
class SearchMainTabFragment : BaseTabFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_main_tab, container, false)
}
