package com.ss.android.vc.entity.subtitle

/**
 * The subtitle settings of the user.
 */
class GetSubtitleSettingEntity
