/*
 * Gives each of the search page's delegates the one content view, where each delegate finds its
 * own widgets. Every with-method binds at once and returns this binder, so the calls chain and the
 * delegates bind in the order they are called.
 */
package com.ss.android.lark.general.search.fragment

import android.view.View
import com.ss.android.lark.general.search.fragment.common.filter.FilterDelegate
import com.ss.android.lark.general.search.fragment.common.recommend.RecommendDelegate
import com.ss.android.lark.general.search.fragment.common.reporter.ReporterDelegate
import com.ss.android.lark.general.search.fragment.common.resultview.ResultViewDelegate
import com.ss.android.lark.search.dto.Scene

/**
 * Binds the delegates of the search page to its content view, one by one.
 */
class SearchViewBinder(val sceneType: Scene.Type, private val contentView: View, private val presenter: SearchFragmentPresenter) {
    /**
     * The delegate is bound right away and not stored; the binder keeps no reference to it.
     */
    fun withResultView(delegate: ResultViewDelegate) = apply { delegate.bind(contentView) }

    fun withRecommend(delegate: RecommendDelegate) = apply { delegate.bind(contentView) }

    fun withReporter(delegate: ReporterDelegate) = apply { delegate.bind(contentView) }

    fun withFilter(delegate: FilterDelegate) = apply { delegate.bind(contentView) }
}
