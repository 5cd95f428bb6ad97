/*
 * Finds the current process name and whether it is the app's main process, caching both in the
 * object. getProcessName tries four sources in order and stops at the first non-empty answer: the
 * API 28+ call, ActivityThread by reflection, /proc cmdline, and the ActivityManager list of
 * running processes. That last source uses getSystemServiceSafe and getRunningProcesses.
 * isMainProcess compares the found name with the package name.
 */
package app.process

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import apiinvoke.ApiInvoker
import apiinvoke.InvokeConfig
import com.ss.android.lark.log.Log
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import report.ErrorReporter

object ProcessUtils {

    private var cachedProcessName: String? = null
    private var cachedMainProcess: Boolean? = null

    /**
     * For the connectivity service with an Activity, it reports and logs, then fetches the service
     * from the application context; if that throws, it reports, logs the exception and falls back
     * to the Activity. A null context gives null only for connectivity; for any other service the
     * !! throws NullPointerException.
     */
    @JvmStatic
    fun getSystemServiceSafe(context: Context?, serviceName: String): Any? {
        return if ("connectivity" == serviceName) {
            if (context == null) {
                null
            } else if (context is Activity) {
                try {
                    "lancet hook connectivity for activity: ${context.javaClass.simpleName}".let {
                        ErrorReporter.report("com.bytedance.common:push_settings_manager", "SettingsUtils", "30")
                        Log.i(
                            "ConnectivityServiceLancet",
                            it
                        )
                    }
                    context.applicationContext.getSystemService(serviceName)
                } catch (ex: Exception) {
                    "lancet hook connectivity for activity: ${context.javaClass.simpleName} failed".let {
                        ErrorReporter.report("com.bytedance.common:push_settings_manager", "SettingsUtils", "34")
                        Log.e(
                            "ConnectivityServiceLancet",
                            it,
                            ex
                        )
                    }
                    context.getSystemService(serviceName)
                }
            } else {
                context.getSystemService(serviceName)
            }
        } else {
            context!!.getSystemService(serviceName)
        }
    }


    /**
     * If ApiInvoker marks the call as intercepted, its result is cast and used as the process
     * list; otherwise getRunningAppProcesses is called directly. The list is nullable, and
     * findProcessNameByPid checks it.
     */
    private fun getRunningProcesses(activityManager: ActivityManager): MutableList<ActivityManager.RunningAppProcessInfo>? {
        var processInfoList: MutableList<ActivityManager.RunningAppProcessInfo>? = null
        ApiInvoker().invoke(
            101303,
            "android/app/ActivityManager",
            "getRunningAppProcesses",
            activityManager,
            arrayOfNulls<Any>(0),
            "java.util.List",
            InvokeConfig(
                false,
                "()Ljava/util/List;",
                "-3613565201572454585"
            )
        ).let { result ->
            if (result.isIntercepted()) {
                processInfoList = result.getResult() as MutableList<ActivityManager.RunningAppProcessInfo>?
            } else {
                processInfoList = activityManager.runningAppProcesses
            }
        }
        return processInfoList
    }

    /**
     * Each failed step overwrites cachedProcessName, and a null or empty final result is not
     * treated as cached, so the next call runs all four steps again. Once a step yields a
     * non-empty name, every later call returns it at once.
     */
    @JvmStatic
    fun getProcessName(context: Context?): String? {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }

        // 1.尝试读取SDK>=28的processname
        cachedProcessName = getProcessNameFromApi();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }

        //2.反射 ActivityThread.currentProcessName
        cachedProcessName = getCurrentProcessNameReflect();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }

        //3.读文件cmdline
        cachedProcessName = readProcessCmdline();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        //4.AMS获取Running ProcessName
        cachedProcessName = findProcessNameByPid(context);
        return cachedProcessName
    }

    private fun readProcessCmdline(): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(
                InputStreamReader(
                    FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"
                )
            )

            var c: Int
            val sb = StringBuilder()
            // Reads one ISO-8859-1 char at a time and stops at the first zero byte or at end of
            // stream (-1); cmdline bytes com.app:push followed by a zero byte yield com.app:push.
            // An empty file gives an empty string, which getProcessName treats as a miss.
            while (reader.read().also { c = it } > 0) {
                sb.append(c.toChar())
            }
            return sb.toString()
        } catch (throwable: Throwable) {
        } finally {
            try {
                reader?.close()
            } catch (exception: Exception) {
            }
        }

        return null
    }

    private fun findProcessNameByPid(context: Context?): String? {
        if (context != null) {
            val pid = Process.myPid()
            // ACTIVITY_SERVICE is not connectivity, so getSystemServiceSafe goes straight to
            // context.getSystemService; the loop returns the first running process whose pid
            // matches this one.
            val am = getSystemServiceSafe(context, Context.ACTIVITY_SERVICE) as ActivityManager?
            val processes = am?.let { getRunningProcesses(it) }
            if (processes != null) {
                for (info in processes) {
                    if (info.pid == pid) {
                        return info.processName
                    }
                }
            }
        }
        return null
    }

    private fun getCurrentProcessNameReflect(): String? {
        return try {
            // Loads ActivityThread without initializing it and calls its static
            // currentProcessName; a non-String result, or any Throwable from lookup or invocation,
            // gives null.
            val c = Class.forName(
                "android.app.ActivityThread",
                false,
                Application::class.java.classLoader
            )
            c.getDeclaredMethod("currentProcessName")
                .run {
                    isAccessible = true
                    invoke(null)
                }.let {
                    when (it) {
                        is String -> it
                        else -> null
                    }
                }
        } catch (throwable: Throwable) {
            null
        }
    }

    private fun getProcessNameFromApi(): String? {
        // Application.getProcessName exists only from API 28 (P); older devices skip to the next
        // source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return Application.getProcessName()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        if (cachedMainProcess != null) {
            return cachedMainProcess!!
        }
        val processName = getProcessName(context)
        //如果是 com.xxxx.yyy:push (push 进程)，则返回false
        if (processName != null && processName.contains(":")) {
            // A name with a colon, as in com.example:push, returns false without caching, so the
            // lookup repeats next call. A null name or package mismatch caches false, and an exact
            // match such as com.example caches true.
            return false
        }
        val result = processName != null && processName == context.packageName
        cachedMainProcess = result
        return result
    }
}
