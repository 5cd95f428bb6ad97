package com.ss.android.vc.meeting.module.topbar.statusbar.viewholder

/**
 * A view holder of the status bar.
 */
class StatusBarViewHolder
