package com.bytedance.ee.bear.retention

/** Whether a document's retention setting is visible to the user. */
class RetentionSettingVisible
