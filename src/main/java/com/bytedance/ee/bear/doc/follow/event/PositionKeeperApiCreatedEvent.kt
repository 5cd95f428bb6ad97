package com.bytedance.ee.bear.doc.follow.event

/**
 * A document's position keeper was made: it keeps where the reader is.
 */
class PositionKeeperApiCreatedEvent(val api: PositionKeeperApi) {
    interface PositionKeeperApi {
        fun getPosition(): Pair<String, String>?
    }
}
