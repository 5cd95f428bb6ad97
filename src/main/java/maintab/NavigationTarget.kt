/*
 * Holds the navigation settings for one tab: an open mode, an optional URL and an optional
 * interceptor for that tab's navigation. Value equality covers all three fields. The nested
 * Builder collects values and builds with defaults of UNKNOWN_MODE and null.
 */
package maintab

import com.ss.android.lark.maintab.export.TabAppInfo

/**
 * Tab 的跳转配置
 */
class NavigationTarget(
    val openMode: TabAppInfo.NavigationOpenMode = TabAppInfo.NavigationOpenMode.UNKNOWN_MODE,
    var openUrl: String? = null,
    val proxy: NavigationInterceptor? = null    //拦截对应的Tab的跳转指令
) {
    /**
     * The interceptor is left out of this text.
     */
    override fun toString(): String {
        return "openMode:$openMode, openUrl:$openUrl "
    }

    /**
     * Two targets are equal only when open mode, URL and interceptor all match, and the
     * interceptor is compared with its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationTarget) return false
        if (openMode != other.openMode) return false
        if (openUrl != other.openUrl) return false
        if (proxy != other.proxy) return false
        return true
    }

    /**
     * Mixes the same three fields that equals compares, counting null as 0, so equal targets get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = openMode.hashCode()
        result = 31 * result + (openUrl?.hashCode() ?: 0)
        result = 31 * result + (proxy?.hashCode() ?: 0)
        return result
    }

    class Builder {
        private var openMode: TabAppInfo.NavigationOpenMode = TabAppInfo.NavigationOpenMode.UNKNOWN_MODE
        private var openUrl: String? = null
        private var proxy: NavigationInterceptor? = null

        fun build(): NavigationTarget {
            return NavigationTarget(openMode, openUrl, proxy)
        }

        fun setOpenMode(openMode: TabAppInfo.NavigationOpenMode): Builder {
            this.openMode = openMode
            return this
        }

        fun setOpenUrl(openUrl: String): Builder {
            this.openUrl = openUrl
            return this
        }
    }
}
