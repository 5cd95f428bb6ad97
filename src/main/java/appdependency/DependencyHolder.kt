package appdependency

import com.ss.android.vc.dependency.VcDependency
import java.util.Locale

/**
 * What the meeting modules read from the app: its language.
 */
class DependencyHolder private constructor() {
    class LanguageDependency {
        /** The app's language, as its resources are shown. */
        val languageSetting: Locale
            get() = VcDependency.getContext().resources.configuration.locales[0]
    }

    val languageDependency = LanguageDependency()

    companion object {
        private val INSTANCE = DependencyHolder()

        @JvmStatic
        fun get(): DependencyHolder = INSTANCE
    }
}
