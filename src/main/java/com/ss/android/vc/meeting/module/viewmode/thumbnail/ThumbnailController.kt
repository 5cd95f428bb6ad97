package com.ss.android.vc.meeting.module.viewmode.thumbnail

/**
 * The floating thumbnail of the self video.
 */
interface ThumbnailController
