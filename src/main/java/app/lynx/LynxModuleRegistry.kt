/*
 * Makes DateTimeFormatModule callable from Lynx by registering its class with the LynxEnv
 * singleton under that name.
 */
package app.lynx

import com.bytedance.ee.bear.lynx.impl.globalbridge.DateTimeFormatModule
import com.lynx.tasm.LynxEnv

/**
 * Lynx模块注册
 */
object LynxModuleRegistry {

    /**
     * 注册 DateTimeFormatModule
     */
    fun registerModules() {
        LynxEnv.inst().registerModule(
            "DateTimeFormatModule",
            DateTimeFormatModule::class.java
        )
    }
}
