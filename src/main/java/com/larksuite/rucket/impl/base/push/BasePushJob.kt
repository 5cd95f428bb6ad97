package com.larksuite.rucket.impl.base.push

import com.larksuite.rucket.job.BaseJob
import com.larksuite.rucket.job.compat.JobCallback
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter

/**
 * A job that hears the core's pushes of one message type: started with its callback, it gets each push
 * decoded until it is cancelled.
 */
abstract class BasePushJob<T : Message<*, *>>(private val responseClazz: Class<T>) : BaseJob<T>() {
    private var callback: JobCallback<Message<*, *>>? = null

    protected abstract fun onStart()

    protected abstract fun onStop()

    fun start(callback: JobCallback<Message<*, *>>) {
        this.callback = callback
        callback.attach(this)
        onStart()
    }

    override fun cancel() {
        super.cancel()
        onStop()
    }

    fun onPush(data: ByteArray) {
        if (!isCancelled) callback?.onSuccess(ProtoAdapter.get(responseClazz).decode(data))
    }
}
