package com.ss.android.vc.dependency

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.log.Log
import org.json.JSONObject

/**
 * What the video chat module's engine parts ask of the app: its version, the RTC domains of its
 * settings, and its monitor.
 */
object VcModuleDependency {
    /** The RTC servers, as the settings give them: domains by domain key, frontier domains and default addresses. */
    @AppConfig(key = "vc_rtc_domain_config")
    class DomainConfig {
        @SerializedName("domains") val domains: Map<String, List<String>>? = null
        @SerializedName("frontier_domains") val frontierDomains: List<String>? = null
        @SerializedName("default_ips") val defaultIps: List<String>? = null
    }

    class DomainDependency {
        private val config get() = SettingManager.getInstance().get(DomainConfig::class.java)

        fun getDomains(key: String): List<String> = config?.domains?.get(key).orEmpty()

        fun getFrontierDomains(): List<String> = config?.frontierDomains.orEmpty()

        fun getDefaultIps(): List<String> = config?.defaultIps.orEmpty()
    }

    class Monitor {
        fun reportCustomException(throwable: Throwable, key: String, extra: JSONObject?) {
            Log.e("VcMonitor", "$key ${extra ?: ""}", throwable)
        }
    }

    private val domainDependency = DomainDependency()
    private val monitor = Monitor()

    @JvmStatic
    fun getClientVersion(): String {
        val context = VcDependency.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }

    @JvmStatic
    fun getDomainDependency(): DomainDependency = domainDependency

    @JvmStatic
    fun getMonitor(): Monitor = monitor
}
