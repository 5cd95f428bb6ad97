package callback

import com.larksuite.framework.callback.Entity

/** Receives the result of a mail request: the response, or the error. */
interface ResultCallback<T> {
    fun onSuccess(data: T)

    fun onError(error: Entity.ErrorResult)
}
