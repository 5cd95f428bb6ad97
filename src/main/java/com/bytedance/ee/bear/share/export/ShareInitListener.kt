package com.bytedance.ee.bear.share.export

/** Hears when a share dialog has loaded its data. */
interface ShareInitListener
