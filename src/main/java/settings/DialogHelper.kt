package settings

import com.ss.android.lark.mail.userscope.utils.UserKv
import io.reactivex.Completable

/** Notes a dialog's value in the user's settings store, when subscribed. */
object DialogHelper {
    @JvmStatic
    fun setValue(store: UserKv, key: String, value: String): Completable = Completable.fromAction { store.putString(key, value) }
}
