/*
 * Robolectric tests of the meeting settings helpers with the app as it starts: VcSettingHelper's
 * stored switches, its mirror write into the device view setting held by VCSyncGetService together
 * with LabsManager's choices, its language-dependent privacy page and translation names, and
 * PermissionMemberConverter's round trip between a searched chat and a live stream member. The
 * tests write straight into shared singletons (VcSettingHelper, LabsManager, TranslationManager,
 * VCSyncGetService), so what a step sets stays in place for the steps after it.
 */
package vc.meeting.modules

import com.ss.android.lark.search.dto.info.SearchChatInfo
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.vc.entity.livestream.LivePermissionMemberEntity
import com.ss.android.vc.meeting.module.chat.LanguageInfo
import com.ss.android.vc.meeting.module.chat.translate.TranslationManager
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsManager
import com.ss.android.vc.meeting.module.setting.settingdialog.PermissionMemberConverter
import com.ss.android.vc.meeting.module.setting.settingdialog.VcSettingHelper
import com.ss.android.vc.net.service.VCSyncGetService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The meeting settings' helpers, on the app as it starts.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingSettingHelpersTest {
    @Test
    fun settingsStayOnTheDeviceAndTheMirrorKeepsTheLabsChoices() {
        // A switch set through the helper reads back the same; calendar notifications, never set
        // here, read false.
        VcSettingHelper.setPlayChimes(true)
        assertTrue(VcSettingHelper.isPlayChimesEnabled())
        assertFalse(VcSettingHelper.isCalendarNotificationEnabled())

        // Clearing the stored setting makes the next mirror write build a new video section, which
        // takes the Labs beauty and blur values as they stand at that moment.
        VCSyncGetService.setViewDeviceSetting(null)
        LabsManager.getInstance().advancedBeauty = "50"
        LabsManager.currentBackground.isBlur = true
        VcSettingHelper.setMirrorSetting(true)
        // advancedBeauty is a string: "50" goes in and comes back as "50".
        val video = VCSyncGetService.getViewDeviceSetting()!!.video!!
        assertTrue(video.mirror)
        assertEquals("50", video.advancedBeauty)
        assertTrue(video.backgroundBlur)
        // a stored video section changes only its mirror
        LabsManager.getInstance().advancedBeauty = "80"
        VcSettingHelper.setMirrorSetting(false)
        assertFalse(VCSyncGetService.getViewDeviceSetting()!!.video!!.mirror)
        // Still "50", not the "80" set just before.
        assertEquals("50", VCSyncGetService.getViewDeviceSetting()!!.video!!.advancedBeauty)
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    fun thePrivacySoundPageAndTheTranslationNameFollowTheLanguage() {
        // The zh-rTW qualifier selects the zh_tw path; only the URL's start and end are checked.
        val url = VcSettingHelper.getPrivacySoundUrl()
        assertTrue(url, url.startsWith("https://www.") && url.endsWith("/zh_tw/privacy-sound"))

        // With translation off, any language code shows "No translation".
        TranslationManager.setTranslationEnabled(false)
        assertEquals("No translation", VcSettingHelper.getTranslationDisplayName("ja"))
        TranslationManager.setTranslationEnabled(true)
        // Names come from languageList matched by code; a code missing from the list, "de", gives
        // an empty string.
        TranslationManager.languageList = listOf(LanguageInfo("ja", "日本語"))
        assertEquals("日本語", VcSettingHelper.getTranslationDisplayName("ja"))
        assertEquals("", VcSettingHelper.getTranslationDisplayName("de"))
    }

    @Test
    fun aSearchedChatBecomesALiveStreamMemberAndBack() {
        // A P2P chat with 12 members.
        val chat = SearchChatInfo().apply { id = "c1"; title = "Team"; avatarKey = "a1"; memberCount = 12; chatType = Chat.Type.P2P }
        val member = PermissionMemberConverter.fromSearchInfo(chat)
        // A chat, P2P here, becomes a member of the chat type.
        assertEquals(LivePermissionMemberEntity.PermissionMemberType.MEMBER_TYPE_CHAT, member.type)
        val back = PermissionMemberConverter.toSearchInfo(member) as SearchChatInfo
        // Id, title and avatar key survive the round trip unchanged.
        assertEquals(listOf("c1", "Team", "a1"), listOf(back.id, back.title, back.avatarKey))
        // the count is not carried, and a chat comes back as a group
        assertEquals(0, back.memberCount)
        assertEquals(Chat.Type.GROUP, back.chatType)
    }
}
