package com.larksuite.rucket.job.compat

import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.rucket.job.BaseJob

/** Hears a job's results: attached to the job first, then told of each result or error. */
interface JobCallback<T> {
    fun attach(job: BaseJob<*>)

    fun onSuccess(data: T?)

    fun onError(error: ErrorResult)
}
