/*
 * A single Robolectric test: when the forward module is not present, passing a text share entity
 * to the in-app share action's click listener starts no activity.
 */
package com.ss.android.lark.thirdshare

import com.ss.android.lark.thirdshare.base.export.ShareEntity
import com.ss.android.lark.thirdshare.lark.export.bean.InAppShareAction
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAppShareActionTest {
    @Test
    fun aTapWithoutTheForwardModuleDoesNothing() {
        val app = RuntimeEnvironment.getApplication()
        // `!!` fails the test if the click listener is not set.
        InAppShareAction.getInstance().clickListener!!.onClick(app, ShareEntity(text = "hello"))
        org.junit.Assert.assertNull(shadowOf(app).nextStartedActivity)
    }
}
