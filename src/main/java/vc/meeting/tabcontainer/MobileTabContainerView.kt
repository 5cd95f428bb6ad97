/*
 * Wires the meeting tab UI. Render finds the tab layout and the view pager in the given container
 * and installs a fragment adapter. It then forwards page selections to the listener, refreshes the
 * subtitle fragment when page 0 is selected, and links the tabs to the pager. The root view is
 * kept only after a full render and is cleared when render gets null.
 */
package vc.meeting.tabcontainer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.larksuite.component.universe_design.tab.UDTabLayout
import com.larksuite.component.universe_design.tab.UDTabLayoutCoordinator
import com.ss.android.lark.resource.R
import com.ss.vc.base.platform.impl.Logger2
import subtitle.MMMeetingSubtitleFragment
import tabfragment.MMTabFragmentAdapter
import viewhost.MeetingViewHost

class MobileTabContainerView(private val container: ViewGroup?,
                             private val activity: Activity?,
                             private val viewDependency: TabContainerContract.TabSelectionListener?,
                             private val meetingViewHost: MeetingViewHost?
                            ) : TabContainerRenderer {
    private val TAG = "MMMobileTabContainerView"
    /**
     * Set to the container at the end of render; null before that or after a null render.
     */
    private var rootView: View? = null

    override fun render(rootContainer: ViewGroup?) {
        if(rootContainer == null){
            rootView = null
            return
        }

        val tabLayout = rootContainer.findViewById<UDTabLayout>(R.id.mmTabLayout)
        val viewPager = rootContainer.findViewById<ViewPager>(R.id.mmViewPager)
        // Requires the activity to be a FragmentActivity; the cast throws otherwise, including
        // when activity is null.
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        viewPager.setAdapter(MMTabFragmentAdapter(fragmentManager, meetingViewHost))
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Selection is forwarded before the subtitle refresh, so the listener learns the
                // new index first.
                if (viewDependency != null) {
                    viewDependency!!.onTabSelected(position)
                }
                // The first page holds the subtitle fragment, which is refreshed when shown again.
                if (position == 0) {
                    // Reads the adapter back from the pager. getItem must return a
                    // MMMeetingSubtitleFragment for position 0, or the cast throws.
                    val adapter: MMTabFragmentAdapter = viewPager?.getAdapter() as MMTabFragmentAdapter
                    val t7sFragment: Fragment? = adapter.getItem(position)
                    var fragment: MMMeetingSubtitleFragment = t7sFragment as MMMeetingSubtitleFragment
                    fragment.refresh()
                }
                Logger2.log(TAG, "[onPageSelected]", "position=$position")
            }
        })
        // Binds the tab layout to the pager configured above.
        UDTabLayoutCoordinator(tabLayout, viewPager).attach()
        rootView = rootContainer
    }

}
