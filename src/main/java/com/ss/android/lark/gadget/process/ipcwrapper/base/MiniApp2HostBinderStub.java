/*
 * Binder stub for calls from the mini-app into the host, with two paths into
 * CrossProcessDispatcher. asyncCall schedules dispatchAsync on the default scheduler and passes
 * the callbackId through for the later reply. syncCall dispatches inline and returns the
 * dispatcher's result entity directly to the caller.
 */
package com.ss.android.lark.gadget.process.ipcwrapper.base;

import com.bytedance.ee.lark.infra.foundation.schedulers.Action;
import com.ss.android.lark.openplatform.common.entity.CrossProcessCallEntity;
import com.ss.android.lark.openplatform.common.entity.CrossProcessDataEntity;
import com.ss.android.lark.openplatform.common.util.ThreadUtil;

import schedulers.SchedulerProvider;

import crossprocess.CrossProcessDispatcher;

public class MiniApp2HostBinderStub extends IMiniApp2HostBinderInterface.Stub {

    @Override
    public void asyncCall(final CrossProcessCallEntity call, final int callbackId) {
        ThreadUtil.execute(new Action() {
            @Override
            public void act() {
                CrossProcessDispatcher.dispatchAsync(call, callbackId);
            }
        }, SchedulerProvider.getDefault());
    }

    @Override
    public CrossProcessDataEntity syncCall(CrossProcessCallEntity call) {
        return CrossProcessDispatcher.dispatchSync(call);
    }

}
