package com.bytedance.ee.bear.share.export

/** What a share panel is opened for. */
class ShareParams
