/*
 * Gives the drive's background work RxJava's shared I/O scheduler.
 */
package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The drive's schedulers. */
object DriveSchedulers {
    @JvmStatic
    fun background(): Scheduler = Schedulers.io()
}
