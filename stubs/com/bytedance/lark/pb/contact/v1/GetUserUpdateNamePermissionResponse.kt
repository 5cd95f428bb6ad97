/*
 * Stand-in for the native client core's protobuf message contact.v1.GetUserUpdateNamePermissionResponse
 * (not served by any registry): whether the login user may change their name.
 */
package com.bytedance.lark.pb.contact.v1

class GetUserUpdateNamePermissionResponse(@JvmField val can_update: Boolean)
