package gh0

import android.os.Handler
import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The docs module's RxJava schedulers: the main thread, and background work. */
object AppSchedulers {
    private val MAIN = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

    @JvmStatic
    fun mainThread(): Scheduler = MAIN

    @JvmStatic
    fun background(): Scheduler = Schedulers.io()
}
