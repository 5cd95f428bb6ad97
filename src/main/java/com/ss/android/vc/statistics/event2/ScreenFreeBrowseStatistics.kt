package com.ss.android.vc.statistics.event2

/**
 * Times how long a follower browses a document freely while it is shared through a screen.
 */
object ScreenFreeBrowseStatistics : BrowseTimer("vc_follow_screen_free_browse")
