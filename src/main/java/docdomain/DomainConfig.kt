package docdomain

import com.bytedance.ee.bear.appsetting.AppSetting

/**
 * The app's domains by alias, as the docs settings give them: the setting "<alias>_domain", one
 * domain or several separated by commas.
 */
class DomainConfig private constructor() {
    fun getDomains(alias: String): List<String>? = when (val value = AppSetting.getInstance().getValue("${alias}_domain", "")) {
        is Set<*> -> value.map { it.toString() }
        else -> value.toString().split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }.takeIf { it.isNotEmpty() }

    fun getDomain(alias: String): String? = getDomains(alias)?.first()

    companion object {
        private val INSTANCE = DomainConfig()

        @JvmStatic
        fun getInstance(): DomainConfig = INSTANCE
    }
}
