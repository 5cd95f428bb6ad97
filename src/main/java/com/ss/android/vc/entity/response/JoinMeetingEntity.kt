package com.ss.android.vc.entity.response

/**
 * The server's answer to joining a meeting from its preview.
 */
class JoinMeetingEntity
