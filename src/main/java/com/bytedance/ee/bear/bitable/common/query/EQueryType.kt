package com.bytedance.ee.bear.bitable.common.query

/** What a base page is asked for through its query function. */
enum class EQueryType {
    TABLE_META,
    RECORDS
}
