package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.chat.export.entity.message.Content

/**
 * The content of a location message.
 */
class LocationContent(val name: String, val latitude: Double, val longitude: Double) : Content()
