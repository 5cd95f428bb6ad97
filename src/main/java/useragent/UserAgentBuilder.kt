package useragent

import android.content.Context
import java.util.Locale

/**
 * The app's web user agent: the web view's own, then the app's name and version and the language.
 */
object UserAgentBuilder {
    @JvmStatic
    fun build(context: Context, baseUa: String?, locale: Locale): String {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        return "${baseUa ?: ""} CollaborationSuite/$version CollaborationSuiteLocale/${locale.toLanguageTag()}".trim()
    }
}
