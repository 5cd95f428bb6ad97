/*
 * Stand-in for the native client core's protobuf message basic.v1.PreviewHangPoint (not served by
 * any registry): a URL of a message that a link preview hangs on.
 */
package com.bytedance.lark.pb.basic.v1

class PreviewHangPoint(@JvmField val url: String)
