/*
 * Feeds settings through SettingManager.onSync and checks the gates and config holders that read
 * them. Every sync replaces the whole key set, and an @After sync with no keys clears it between
 * tests. Sync tracking and other statistics are read back from logs tagged "Statistics". Some
 * readers fix a value at first use or fall back to a default on missing or broken JSON, and the
 * tests check those cases.
 */
package com.ss.android.lark.featuregating

import app.moments.gating.MomentsFeatureGate
import app.setting.AppSettingTracker
import app.statistics.ActivityStatistics
import blockit.gating.BlockitFeatureGating
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.audit.AuditManager
import feature.amap.AmapSdkAuthChecker
import feature.threadreply.ReplyInThreadFeatureGate
import iconsearch.IconSearchTracker
import monitor.freeze.WindowFreezeConfigHolder
import onboarding.OnboardingConfigHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FeatureGatesTest {
    /**
     * Scene 2 and a cost of 30 are what the tracked event is expected to report.
     */
    private fun sync(vararg values: Pair<String, String>) = SettingManager.getInstance().onSync(2, mapOf(*values), 30)

    @After
    fun clear() = sync()

    private fun events() = ShadowLog.getLogsForTag("Statistics").map { it.msg }

    @Test
    fun gatesFollowTheSyncedSettings() {
        sync("messenger.message.thread_also_sendto_group" to "true", "moments.follow.disable" to "true")
        assertTrue(ReplyInThreadFeatureGate.isThreadAlsoSendToGroupEnabled())
        assertFalse(BlockitFeatureGating.isLifecycleLeakFixEnabled())
        // the moments module reaches the gates through the app's registry entry
        val moments = MomentsFeatureGate()
        assertTrue(moments.isFollowDisabled())
        // The gate's first answer is kept. After the sync flips the key, the gate still returns
        // it, while the gating service reports the new value.
        val fixed = moments.isNewRefreshEnabled()
        sync("moments.new.refresh" to (!fixed).toString(), "moments.search.icon" to "true")
        assertFalse(moments.isFollowDisabled())
        assertTrue(moments.isSearchIconEnabled())
        assertEquals(fixed, moments.isNewRefreshEnabled())
        assertEquals(!fixed, FeatureGatingModule.getFeatureGatingService().isCurrentEnable("moments.new.refresh"))
        // This sync omits the thread key, so that gate reads false. The leak-fix gate stays false
        // even with a non-boolean value.
        sync("fix_blockit_lifecycle_memory_leak_743_disable" to "not a boolean")
        assertFalse(BlockitFeatureGating.isLifecycleLeakFixEnabled())
        assertFalse(ReplyInThreadFeatureGate.isThreadAlsoSendToGroupEnabled())
    }

    @Test
    fun eachSyncIsTrackedWithTheKeysThatCameAndWent() {
        sync("a" to "1", "b" to "2")
        sync("b" to "2", "c" to "3")
        val event = JSONObject(events().last().removePrefix("fg_sync_update "))
        assertEquals(2, event.getInt("scene"))
        assertEquals(30, event.getLong("sync_cost"))
        // Going from {a,b} to {b,c}, c is added and a removed.
        assertEquals("c", event.getString("added_keys"))
        assertEquals("a", event.getString("removed_keys"))
        // When the update fails, the logged event keeps only update_success and scene, and drops
        // the cost and keys.
        AppSettingTracker.reportSyncUpdate(3, false, 10, mapOf("added_keys" to "x"))
        assertEquals("""fg_sync_update {"update_success":false,"scene":3}""", events().last())
        ActivityStatistics.sendNewActivityEvent()
        IconSearchTracker.reportIconSearchClick()
        assertEquals(listOf("click_new_activity", "icon_search_click"), events().takeLast(2))
    }

    @Test
    fun settingsBeansReadTheirKeysWithDefaultsWhenAbsentOrBroken() {
        sync()
        assertEquals(5000L, OnboardingConfigHelper.getDelayRequestProfileDuration())
        // With no window-freeze config, each read gives a new object. Once the key is synced, even
        // as "{}", the same instance is returned.
        assertNotSame(WindowFreezeConfigHolder.config, WindowFreezeConfigHolder.config)
        sync("onboarding_config" to """{"delay_request_profile_duration":1200}""", "window_freeze_monitor_config" to "{}")
        assertEquals(1200L, OnboardingConfigHelper.getDelayRequestProfileDuration())
        assertSame(WindowFreezeConfigHolder.config, WindowFreezeConfigHolder.config)
        // Broken JSON falls back to the 5000 ms default.
        sync("onboarding_config" to "[1,")
        assertEquals(5000L, OnboardingConfigHelper.getDelayRequestProfileDuration())
    }

    @Test
    fun theAdminCheckRefusesTheMapSdkWithoutThePolicyServer() {
        assertTrue(AuditManager.isInit())
        // AuditManager has been initialised, yet the map SDK is still refused.
        assertFalse(AmapSdkAuthChecker.isAmapSdkAllowed())
    }
}
