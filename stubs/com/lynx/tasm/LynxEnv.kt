// Stand-in for the Lynx engine's environment (outside code; a renderer is not rebuilt): keeps
// the global native modules by name and calls their LynxMethod methods for the pages.
package com.lynx.tasm

import android.content.Context
import com.lynx.jsbridge.LynxMethod
import com.lynx.jsbridge.LynxModule
import java.util.concurrent.ConcurrentHashMap

class LynxEnv private constructor() {
    private val modules = ConcurrentHashMap<String, Class<out LynxModule>>()

    fun registerModule(name: String, module: Class<out LynxModule>) {
        modules[name] = module
    }

    /**
     * A page's call of a module's method; null when no module or method has the name.
     */
    fun callModule(context: Context, name: String, method: String, vararg args: Any?): Any? {
        val cls = modules[name] ?: return null
        val target = cls.methods.firstOrNull { it.name == method && it.isAnnotationPresent(LynxMethod::class.java) } ?: return null
        return target.invoke(cls.getConstructor(Context::class.java).newInstance(context), *args)
    }

    companion object {
        private val INSTANCE = LynxEnv()

        @JvmStatic
        fun inst(): LynxEnv = INSTANCE
    }
}
