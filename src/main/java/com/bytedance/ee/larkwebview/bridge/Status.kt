package com.bytedance.ee.larkwebview.bridge

/**
 * How a bridge call ended, as the page reads it from the answer.
 */
enum class Status { SUCCESS, FAILED }
