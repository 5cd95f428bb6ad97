/*
 * Tests of search over chats and people. The server's shared chat and chatter maps are seeded with
 * names and ids carrying this instance's tag, so one query for the tag matches only what this test
 * added. The first test drives the search tab inside MainActivity, checking recommendations,
 * results, picking and clearing the query. The second calls CompatibleSearchService directly to
 * check cancelling and a missing context.
 */
package com.ss.android.lark.general.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Chat
import com.bytedance.lark.pb.basic.v1.Chatter
import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.general.search.tab.SearchMainTabFragment
import com.ss.android.lark.main.app.LarkApplication
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.search.dto.SearchResponse
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.service.SearchContext
import com.ss.android.lark.search.service.compatible.CompatibleSearchService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SearchTabTest {
    private val app get() = RuntimeEnvironment.getApplication() as LarkApplication
    private var controller: ActivityController<MainActivity>? = null
    /**
     * JUnit builds a new instance per test, so each test gets its own tag.
     */
    private val tag = System.nanoTime().toString()

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The id is "g" + name + tag, and callers' names already end with the tag; for example, name
     * "Quiz T" with tag T gives id "gQuiz TT".
     */
    private fun group(name: String, vararg members: String) = Chat("g$name$tag", 1).also {
        it.name = name
        it.chatter_ids.addAll(members)
        UserRustClient.server.chats[it.id] = it
    }

    @Test
    fun theSearchTabRecommendsTheUsersGroupsAndFindsPeopleAndChats() {
        val me = "sue$tag"
        PassportImpl.signIn(UserSession(me, "t1", "s-$me"))
        UserRustClient.server.chatters["q$tag"] = Chatter("q$tag", "Quinn $tag")
        group("Quiz $tag", me)
        // Quarry has no members and needs an application to join; it must not be recommended,
        // while Quiz, which has the user as a member, must be.
        group("Quarry $tag").join_need_apply = true
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        app.mainFacade.selectTab("main_fake_tab_key_search_tab")
        idle()
        val tab = controller!!.get().supportFragmentManager.findFragmentByTag("4097")!!.childFragmentManager
            .findFragmentByTag("main_fake_tab_key_search_tab") as SearchMainTabFragment
        val view = tab.requireView()
        val recommend = view.findViewById<LinearLayout>(R.id.search_recommend)
        val groups = (0 until recommend.childCount).map { (recommend.getChildAt(it) as TextView).text.toString() }
        assertTrue(groups.contains("Quiz $tag"))
        assertFalse(groups.contains("Quarry $tag"))
        assertEquals("Search groups", view.findViewById<EditText>(R.id.search_input).hint.toString())

        // Typing the tag swaps recommendations for results, listing the person Quinn first, then
        // the group Quiz; Quarry is not found.
        view.findViewById<EditText>(R.id.search_input).setText(tag)
        idle()
        val list = view.findViewById<ListView>(R.id.search_result_list)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, recommend.visibility)
        assertEquals(listOf("Quinn $tag", "Quiz $tag"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        assertEquals(2, tab.presenter.getResultCount())
        assertEquals(tag, tab.presenter.getReportInfo().query)

        // Position 1 is Quiz, so its id with the tag twice is the one picked.
        list.performItemClick(list, 1, 0)
        assertEquals(listOf("g" + "Quiz $tag$tag"), tab.getPickedList().map { it.id })

        // Clearing the query brings the recommendations back and hides the results.
        view.findViewById<EditText>(R.id.search_input).setText("")
        idle()
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, recommend.visibility)
    }

    @Test
    fun aCancelledSearchIsNotAnsweredAndNoContextIsAnError() {
        UserRustClient.server.chatters["z$tag"] = Chatter("z$tag", "Zed $tag")
        val service = CompatibleSearchService(true)
        val answers = mutableListOf<Int>()
        val callback = object : IGetDataCallback<SearchResponse> {
            override fun onSuccess(data: SearchResponse) { answers.add(data.getInfoList().size) }
            override fun onError(err: Entity.ErrorResult) { answers.add(-1) }
        }
        service.searchAsync("1", SearchContext(tag, "", 20), callback)
        // Request "1" is cancelled before the looper runs, so only request "2" answers, with its
        // one match Zed.
        service.cancel("1", null)
        service.searchAsync("2", SearchContext(tag, "", 20), callback)
        idle()
        assertEquals(listOf(1), answers)
        // Without a context, search reports onError at once, before any looper run, which adds -1.
        service.search("3", null, callback)
        assertEquals(listOf(1, -1), answers)
    }
}
