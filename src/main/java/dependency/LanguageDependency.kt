package dependency

import com.ss.android.vc.dependency.VcDependency
import java.util.Locale

/**
 * The host app's language, for the video chat module.
 */
interface LanguageDependency {
    /** The app's language, as its resources are shown. */
    val languageSetting: Locale
        get() = VcDependency.getContext().resources.configuration.locales[0]

    fun getLanguageLocalTag(locale: Locale): String = locale.toLanguageTag()
}
