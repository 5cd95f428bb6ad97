/*
 * Subtitle callbacks a view receives: incoming subtitle data, language changes, start, stop and
 * status updates, plus registration of a SubtitleHost listener.
 */
package myai

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MeetingSubtitleData
import subtitle.SubtitleHost

interface SubtitleViewListener {
    fun onSubtitleData(subtitleData: MeetingSubtitleData)

    fun onLanguageChange(isNeedChangeLanguage: Boolean)

    fun setSubtitleListener(listener: SubtitleHost.SubtitleListener)

    fun onSubtitleStart()

    fun onSubtitleStop()

    fun onSubtitleStatusChanged(subtitleStatusData: InMeetingData.SubtitleStatusData)
}
