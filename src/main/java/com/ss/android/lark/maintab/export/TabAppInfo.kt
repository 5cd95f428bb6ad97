package com.ss.android.lark.maintab.export

/**
 * One tab app in the main navigation: its key, the name shown, where it sits and how it opens.
 */
class TabAppInfo(val key: String) {
    var name: String = key
    var site: TabSite = TabSite.MAIN
    var isShow: Boolean = true
    var logo: Logo? = null
    var openMode: NavigationOpenMode = NavigationOpenMode.UNKNOWN_MODE

    enum class NavigationOpenMode {
        UNKNOWN_MODE,
        SWITCH_MODE
    }

    enum class BizType {
        UNKNOWN
    }

    enum class CustomNavigationAppLogoType {
        UNKNOWN
    }

    /**
     * The icons of a tab app: a local drawable, or the remote images in each state.
     */
    class Logo(
        val primaryDefault: String? = null,
        val primarySelected: String? = null,
        val primaryColorPng: String? = null,
        val mobilePrimaryDefaultPng: String? = null,
        val mobilePrimarySelectedPng: String? = null,
        private val customNavigationAppLogo: Int? = null
    ) {
        fun getCustomNavigationAppLogo(): Int? = customNavigationAppLogo

        override fun toString(): String {
            return "Logo(primaryDefault=$primaryDefault, primarySelected=$primarySelected, primaryColorPng=$primaryColorPng, " +
                "mobilePrimaryDefaultPng=$mobilePrimaryDefaultPng, mobilePrimarySelectedPng=$mobilePrimarySelectedPng, " +
                "customNavigationAppLogo=$customNavigationAppLogo)"
        }
    }

    override fun toString(): String = "TabAppInfo(key=$key, name=$name, site=$site, isShow=$isShow)"
}
