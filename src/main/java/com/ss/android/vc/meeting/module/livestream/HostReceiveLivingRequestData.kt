package com.ss.android.vc.meeting.module.livestream

import com.ss.android.vc.entity.ByteviewUser

/**
 * A participant's request that the host start the live stream.
 */
class HostReceiveLivingRequestData(val requester: ByteviewUser?)
