/*
 * RxJava scheduler for the main thread.
 */
package schedulers

import android.os.Handler
import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object ThreadSchedulers {
    /**
     * Created lazily; a new main-looper Handler posts each task.
     */
    private val MAIN: Scheduler by lazy { Schedulers.from { Handler(Looper.getMainLooper()).post(it) } }

    @JvmStatic
    fun mainThread(): Scheduler = MAIN
}
