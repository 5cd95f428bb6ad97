/*
 * Stand-in for the native client core's protobuf message basic.v1.RichText (not served by any
 * registry): rich text as the core stores it, by its plain text.
 */
package com.bytedance.lark.pb.basic.v1

class RichText(@JvmField val text: String)
