package com.ss.android.vc.entity.subtitle

/**
 * The subtitle settings of the user: the language the subtitles show in and the language spoken.
 */
class GetSubtitleSettingEntity(var subtitleLanguage: String? = null, var spokenLanguage: String? = null)
