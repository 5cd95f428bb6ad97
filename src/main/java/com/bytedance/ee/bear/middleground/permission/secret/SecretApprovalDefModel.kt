package com.bytedance.ee.bear.middleground.permission.secret

/** The approval definition a secret-level change goes through. */
class SecretApprovalDefModel
