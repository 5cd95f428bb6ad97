package maintab

import com.ss.android.lark.maintab.export.ITabTitleConfig

/**
 * 向内容区域提供标题栏配置
 */

interface TabTitleConfig : ITabTitleConfig
