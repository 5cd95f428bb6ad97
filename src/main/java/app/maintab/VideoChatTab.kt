package app.maintab

import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.maintab.export.TabAppType
import maintab.TabAppSpec
import maintab.TabConfig
import vc.meeting.MeetingTabFragment

/**
 * The meeting tab, under the key that the video chat module opens it by.
 */
class VideoChatTab : TabAppSpec {
    override val fragmentClass: Class<out BaseTabFragment>
        get() = MeetingTabFragment::class.java

    override val key: String
        get() = "videochat"

    override val appType: TabAppType
        get() = TabAppType.APP_TYPE_NATIVE

    override val tabConfig: TabConfig
        get() = TabConfig(0, 0, 0, 0)
}
