package com.bytedance.ee.bear.bitable.common.analytic

/** The analytics of a bitable card. */
interface BitableAnalytic
