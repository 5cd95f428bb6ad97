package com.bytedance.ee.plugin.common.ttpdfreader

/** The bytes [start]..[end] (inclusive) of a file. */
data class Range(val start: Long, val end: Long)
