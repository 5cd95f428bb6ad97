/*
 * Stand-in for the native client core's protobuf message basic.v1.TranslateUrlPreviewContext (not
 * served by any registry): the previewed URLs of one message, with the titles of their previews.
 */
package com.bytedance.lark.pb.basic.v1

class TranslateUrlPreviewContext(@JvmField val url_titles: Map<String, String>)
