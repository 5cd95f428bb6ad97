package com.bytedance.ee.bear.bitable.statistic

object BitableStatisticConstant {
    /** How a traced piece of work ended. */
    enum class Result {
        SUCCESS,
        FAIL
    }
}
