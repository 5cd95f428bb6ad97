/*
 * Handles the response to a minutes status update request. A success is ignored. Any MeetingError
 * only shows a toast whose text is resolved through ColorUtils2.getString when the error arrives.
 */
package com.ss.android.vc.meeting.module.topbar.minutes

import com.ss.android.lark.pb.videochat.UpdateMinutesStatusResponse
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.utils.ToastUtils
import callback.HandsUpCallback
import callback.MeetingError

class UpdateMinutesStatusCallback internal constructor() : HandsUpCallback<UpdateMinutesStatusResponse> {
    override fun onSuccess(data: UpdateMinutesStatusResponse?) {
        // do nothing
    }

    override fun onError(error: MeetingError) {
        ToastUtils.showToast(ColorUtils2.getString(R.string.View_G_UnableEndRecordTryTry_Toast))
    }
}
