package com.bytedance.ee.bear.secret

/** A document's secret (sensitivity) level. */
class SecretLevel
