package com.ss.android.lark.openplatform.packagemanager.metapkg.pkg

import android.content.Context
import java.io.File

/**
 * The gadgets' code packages installed on the device: each app's versions under its own folder.
 */
interface IPkgMgrService {
    /**
     * The folder of the app's installed version to run, null when none is installed.
     */
    fun getInstalledPackageDir(context: Context, appId: String): File?

    /**
     * Removes every installed version of the app.
     */
    fun unInstallAllPackage(context: Context, appId: String)
}

class PkgMgrService : IPkgMgrService {
    /**
     * Null for an id that would name another folder than one inside the packages' folder.
     */
    private fun appDir(context: Context, appId: String): File? {
        val root = File(context.filesDir, "openplatform/pkg")
        return File(root, appId).takeIf { it.parentFile == root && appId != "." && appId != ".." }
    }

    override fun getInstalledPackageDir(context: Context, appId: String): File? =
        appDir(context, appId)?.listFiles { f -> f.isDirectory }?.maxByOrNull { it.lastModified() }

    override fun unInstallAllPackage(context: Context, appId: String) {
        appDir(context, appId)?.deleteRecursively()
    }
}
