/*
 * Holds process-wide emoji setup. A dependency is loaded through ClaymoreServiceLoader when the
 * object is first used. A one-time init reports the module and registers a model loader so
 * ImageLoader can turn EmojiImageResource models into InputStreams.
 */
package app.emoji

import android.content.Context
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.log.Log
import com.ss.android.lark.newemoji.api.LarkEmojiModuleDependency
import com.ss.android.lark.newemoji.loader.EmojiImageResource
import emojiloader.EmojiModelLoader
import reporting.ErrorReporter
import userswitch.UserSwitchListener
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

object EmojiModule {

    private val initialized = AtomicBoolean(false)

    @JvmStatic
    @Volatile
    var dependency: EmojiDependency =
        ClaymoreServiceLoader.loadFirst(LarkEmojiModuleDependency.IEmojiDependency::class.java)
        /**
         * The setter is private, so only this object can replace the dependency; Volatile makes a
         * new value visible to every thread.
         */
        private set

    @JvmStatic
    fun init(context: Context) {
        // compareAndSet lets only the first call run the body, even when several threads call at
        // once; every later call returns without doing anything.
        if (initialized.compareAndSet(false, true)) {
            ErrorReporter.report(
                "modules/platform-feature/lark-emoji/",
                "LarkEmojiModuleDependency",
                "27"
            )
            Log.i("LarkEmojiModuleDependency", "init");
            //设置emoji图片加载器
            ImageLoader.registerLoadModelHook(
                context,
                EmojiImageResource::class.java,
                InputStream::class.java,
                EmojiModelLoader.Factory()
            )
        }
    }

    interface EmojiDependency {
        /**
         * register userSwitchListener
         */
        fun registerUserSwitchListener(userSwitchListener: UserSwitchListener)
    }

}
