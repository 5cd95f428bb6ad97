/*
 * Robolectric tests for the IM extension pieces: the plugin registry filled at the app's start,
 * the adapter that turns a list component's commit callbacks into a Flow, the refresh header and
 * footer that show a spinner by refresh state, and chatter sort order. The flow test drives a
 * hand-made list component, so its checks depend on the flow adding its listener when collection
 * starts and removing it when collection ends.
 */
package com.ss.android.lark.biz.im.api.extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.SortableChatter
import com.ss.android.lark.biz.im.api.extension.list.GalleryPresenter
import com.ss.android.lark.biz.im.api.extension.list.ListComponent
import com.ss.android.lark.biz.im.api.extension.list.PagedResult
import com.ss.android.lark.biz.im.api.extension.list.footer.DefaultRefreshFooter
import com.ss.android.lark.biz.im.api.extension.list.footer.DefaultRefreshHeader
import com.ss.android.lark.biz.im.api.extension.list.listCommitFlow
import com.ss.android.lark.biz.im.api.extension.scroll.ScrollController
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.integrator.im.ImPluginRegistry
import com.ss.android.lark.vote.message.cell.VoteMessageCell
import com.ss.android.lark.vote.message.cell.VoteMessageCellBinder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import listcontrol.ListController
import messageaction.MessageActionInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import voteextension.VoteExtension

@RunWith(RobolectricTestRunner::class)
class ImExtensionTest {
    @Test
    fun votePluginRegistersAtTheAppsStart() {
        // single() throws unless exactly one entry is registered, so any second cell, binder or
        // extension fails the test.
        assertTrue(ImPluginRegistry.cells.single() is VoteMessageCell)
        assertTrue(ImPluginRegistry.cellBinders.single() is VoteMessageCellBinder)
        assertTrue(ImPluginRegistry.extensions.single() is VoteExtension)
        assertEquals(listOf(MessageActionInterceptor::class.java), ImPluginRegistry.extensionClasses(ImExtensionType.MESSAGE_ACTION_INTERCEPTOR))
    }

    @Test
    fun listCommitsFlowWhileCollected() = runBlocking {
        val listeners = mutableListOf<ListComponent.CommitListener>()
        val list = object : ListComponent<Any> {
            override val listController = object : ListController {}
            override val scrollController = object : ScrollController {}
            override fun addOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {}
            override fun <T : GalleryPresenter<Any>> findExtension(key: Class<T>): T? = null
            override fun addCommitListener(commitListener: ListComponent.CommitListener) { listeners += commitListener }
            override fun removeCommitListener(commitListener: ListComponent.CommitListener) { listeners -= commitListener }
        }
        // async starts collecting without blocking this coroutine; take(2) makes collection end,
        // and the listener go, after the second commit.
        val pages = async { list.listCommitFlow().take(2).toList() }
        // runBlocking runs everything on one thread, so yielding lets the collector run until it
        // has added its listener; committing earlier would reach no listener.
        while (listeners.isEmpty()) yield()
        // Each commit's list arrives as one emission, unchanged, so two commits give a list of two
        // lists.
        listeners.first().onCommit(listOf(PagedResult(1)))
        listeners.first().onCommit(listOf(PagedResult(2), PagedResult(3)))
        assertEquals(listOf(listOf(PagedResult(1)), listOf(PagedResult(2), PagedResult(3))), pages.await())
        assertTrue(listeners.isEmpty())
    }

    @Test
    fun refreshSpinnerShowsWhileLoadingAndTheFooterStopsAtTheEnd() {
        val context = RuntimeEnvironment.getApplication()
        // A reflective proxy stands in for the layout and answers every call with null, which only
        // works while the refresh views call layout methods returning objects or nothing; a
        // primitive return would throw.
        val layout = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RefreshLayout::class.java)) { _, _, _ -> null } as RefreshLayout
        val footer = DefaultRefreshFooter(context)
        val spinner = (footer.view as android.view.ViewGroup).getChildAt(0)
        assertEquals(View.GONE, spinner.visibility)
        footer.onStateChanged(layout, RefreshState.None, RefreshState.Loading)
        assertEquals(View.VISIBLE, spinner.visibility)
        // While more data may come, onFinish answers 200 and hides the spinner; after
        // setNoMoreData(true) it answers 0.
        assertEquals(200, footer.onFinish(layout, true))
        assertEquals(View.GONE, spinner.visibility)
        footer.setNoMoreData(true)
        assertEquals(0, footer.onFinish(layout, true))
        val header = DefaultRefreshHeader(context)
        // The header keeps its first child hidden when the layout moves into PullUpToLoad.
        header.onStateChanged(layout, RefreshState.None, RefreshState.PullUpToLoad)
        assertEquals(View.GONE, (header.view as android.view.ViewGroup).getChildAt(0).visibility)
    }

    @Test
    fun chattersSortPinnedThenStarredThenByPinyin() {
        fun sortable(name: String, pinned: Boolean = false, starred: Boolean = false) =
            SortableChatter(name).apply { chatter = Chatter(name, name).apply { namePinyin = name }; this.pinned = pinned; this.starred = starred }
        // Expected order: pinned first (c and y), then starred (z), then by pinyin (a, b); c comes
        // before y both by being starred and by pinyin, so this data does not show which one
        // breaks the tie.
        val sorted = listOf(sortable("b"), sortable("a"), sortable("z", starred = true), sortable("y", pinned = true), sortable("c", pinned = true, starred = true)).sorted()
        assertEquals(listOf("c", "y", "z", "a", "b"), sorted.map { it.chatId })
    }
}
