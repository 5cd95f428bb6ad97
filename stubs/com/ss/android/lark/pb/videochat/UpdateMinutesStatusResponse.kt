package com.ss.android.lark.pb.videochat

/**
 * Stands in for the native client core's protobuf message videochat.UpdateMinutesStatusResponse.
 */
class UpdateMinutesStatusResponse
