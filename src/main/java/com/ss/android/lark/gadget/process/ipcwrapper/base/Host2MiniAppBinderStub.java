/*
 * Receives host-to-mini-app binder calls and forwards each async call to CrossProcessDispatcher.
 * The dispatch is scheduled through ThreadUtil on the default scheduler rather than called inline
 * on the binder thread. The callbackId is passed through unchanged so the reply can be matched
 * later.
 */
package com.ss.android.lark.gadget.process.ipcwrapper.base;

import android.os.RemoteException;

import com.bytedance.ee.lark.infra.foundation.schedulers.Action;
import com.ss.android.lark.openplatform.common.entity.CrossProcessCallEntity;
import com.ss.android.lark.openplatform.common.util.ThreadUtil;

import schedulers.SchedulerProvider;

import crossprocess.CrossProcessDispatcher;

public class Host2MiniAppBinderStub extends IHost2MiniAppBinderInterface.Stub {

    @Override
    public void asyncCallMiniProcess(final CrossProcessCallEntity call, final int callbackId) throws RemoteException {
        ThreadUtil.execute(new Action() {
            @Override
            public void act() {
                CrossProcessDispatcher.dispatchAsync(call, callbackId);
            }
        }, SchedulerProvider.getDefault());
    }
}
