package com.bytedance.ee.bear.list.common.header

/** The contract of a docs list's header. */
interface HeaderContract {
    /** A list view that shows a header. */
    interface HeaderView
}
