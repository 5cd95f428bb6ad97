package com.ss.android.lark.utils

import android.content.Context

/**
 * The channel that this package was built for: "saas" for the public app, a customer's name for a
 * key-account (KA) build, read from the manifest's CHANNEL meta-data.
 */
object PackageChannelManager {
    @JvmStatic
    fun getBuildPackageChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, android.content.pm.PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: "saas"

    @JvmStatic
    fun isKABuildPackage(context: Context): Boolean = getBuildPackageChannel(context) != "saas"
}
