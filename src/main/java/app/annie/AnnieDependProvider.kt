/*
 * Holds a shared fallback DependFlags and ApplicationDepend, built on first access.
 */
package app.annie

import com.bytedance.android.anniex.base.depend.ApplicationDepend

object AnnieDependProvider {

    val fallbackDepend: DependFlags = DependFlags()

    val applicationDepend: ApplicationDepend = ApplicationDepend()


}
