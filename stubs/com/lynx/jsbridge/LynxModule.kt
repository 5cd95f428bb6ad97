// Stand-in for the Lynx engine's module base (outside code; a renderer is not rebuilt): a native
// module that Lynx pages call by name; its methods that pages may call carry LynxMethod.
package com.lynx.jsbridge

import android.content.Context

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class LynxMethod

abstract class LynxModule(protected val mContext: Context)
