package vcmodule

import com.ss.android.vc.dependency.VcDependency

/**
 * The video chat module's dependencies on the host app.
 */
class VcModule private constructor() {
    val languageDependency get() = VcDependency.getDependency().getLanguageDependency()

    companion object {
        private val INSTANCE = VcModule()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
