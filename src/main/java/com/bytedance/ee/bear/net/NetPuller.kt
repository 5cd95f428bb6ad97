package com.bytedance.ee.bear.net

import com.bytedance.ee.bear.contract.NetService
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/** Pulls one result for each request, off the caller's thread. */
class NetPuller<R : NetService.Result<*>>(private val call: CloudReqFun<R>) {
    fun pull(request: CloudRequest): Flowable<R> = Flowable.fromCallable { call.call(request) }.subscribeOn(Schedulers.io())
}
