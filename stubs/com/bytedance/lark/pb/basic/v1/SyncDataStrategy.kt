/*
 * Stand-in for the native client core's protobuf enum basic.v1.SyncDataStrategy (not served by any
 * registry): whether a read answers from the local data or asks the server.
 */
package com.bytedance.lark.pb.basic.v1

enum class SyncDataStrategy { LOCAL, FORCE_SERVER, TRY_LOCAL }
