package com.ss.android.lark.appreciablelib

/** The events that are tracked. */
enum class Event { feed_load_more, image_load_real_failed }
