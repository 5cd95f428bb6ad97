package com.bytedance.ee.bear.middleground.drive.export

/** How well the drive SDK can reach the network now. */
enum class NetworkLevel {
    OFFLINE,
    MOBILE,
    WIFI
}
