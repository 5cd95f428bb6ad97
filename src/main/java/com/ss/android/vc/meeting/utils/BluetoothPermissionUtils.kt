/*
 * Checks the Bluetooth permissions one at a time for an activity; each check is a plain comparison
 * of checkSelfPermission with PERMISSION_GRANTED.
 */
package com.ss.android.vc.meeting.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

/**
 * The Bluetooth permissions that the audio route needs; a permission that the device's Android
 * version doesn't have counts as granted.
 */
object BluetoothPermissionUtils {
    private fun granted(activity: Activity, permission: String) = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /**
     * BLUETOOTH and BLUETOOTH_ADMIN are checked on every Android version.
     */
    @JvmStatic
    fun hasBluetoothPermission(activity: Activity): Boolean = granted(activity, Manifest.permission.BLUETOOTH)

    @JvmStatic
    fun hasBluetoothAdminPermission(activity: Activity): Boolean = granted(activity, Manifest.permission.BLUETOOTH_ADMIN)

    /**
     * Below Android 12 (VERSION_CODES.S), this returns true without asking the activity; the scan
     * check below keeps the same rule.
     */
    @JvmStatic
    fun hasBluetoothConnectPermission(activity: Activity): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || granted(activity, Manifest.permission.BLUETOOTH_CONNECT)

    @JvmStatic
    fun hasBluetoothScanPermission(activity: Activity): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || granted(activity, Manifest.permission.BLUETOOTH_SCAN)
}
