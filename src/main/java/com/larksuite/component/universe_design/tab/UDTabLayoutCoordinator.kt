package com.larksuite.component.universe_design.tab

import androidx.viewpager.widget.ViewPager

/**
 * Keeps a tab row and a pager together: attach() makes one tab per page from the adapter's page
 * titles; a click on a tab shows its page, and a page shown selects its tab.
 */
class UDTabLayoutCoordinator(private val tabLayout: UDTabLayout, private val viewPager: ViewPager) {
    fun attach() {
        val adapter = viewPager.adapter ?: return
        tabLayout.setTabs((0 until adapter.count).map { adapter.getPageTitle(it) })
        tabLayout.selectTab(viewPager.currentItem)
        tabLayout.onTabClickListener = { viewPager.currentItem = it }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = tabLayout.selectTab(position)
        })
    }
}
