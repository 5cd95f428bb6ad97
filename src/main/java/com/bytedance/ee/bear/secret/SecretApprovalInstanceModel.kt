package com.bytedance.ee.bear.secret

/** A pending approval for changing a document's secret level. */
class SecretApprovalInstanceModel
