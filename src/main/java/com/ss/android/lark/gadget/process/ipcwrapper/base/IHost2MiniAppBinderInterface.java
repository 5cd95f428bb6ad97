/*
 * Carries one-way calls from the host to the gadget process over Binder. asInterface returns the
 * Stub itself when the binder lives in the caller's process, and otherwise a Proxy that writes
 * each call into a Parcel. The Stub's onTransact reads the Parcel back and runs
 * asyncCallMiniProcess on the gadget side. Both ends must use the same descriptor, transaction
 * code and field order.
 */
package com.ss.android.lark.gadget.process.ipcwrapper.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.lark.openplatform.common.entity.CrossProcessCallEntity;

/**
 * The binder interface through which the host calls the gadget process (as AIDL would make it).
 */
public interface IHost2MiniAppBinderInterface extends IInterface {
    void asyncCallMiniProcess(CrossProcessCallEntity call, int callbackId) throws RemoteException;

    abstract class Stub extends Binder implements IHost2MiniAppBinderInterface {
        static final String DESCRIPTOR = "com.ss.android.lark.gadget.process.ipcwrapper.base.IHost2MiniAppBinderInterface";
        static final int TRANSACTION_asyncCallMiniProcess = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHost2MiniAppBinderInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A local object is called directly, with no parcelling.
            return local instanceof IHost2MiniAppBinderInterface ? (IHost2MiniAppBinderInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_asyncCallMiniProcess) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose interface token differs from the descriptor.
            data.enforceInterface(DESCRIPTOR);
            // Reads in the order the Proxy wrote: a presence flag (0 for a null call), then the
            // call if present, then the callback id.
            CrossProcessCallEntity call = data.readInt() != 0 ? CrossProcessCallEntity.CREATOR.createFromParcel(data) : null;
            asyncCallMiniProcess(call, data.readInt());
            return true;
        }

        private static class Proxy implements IHost2MiniAppBinderInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void asyncCallMiniProcess(CrossProcessCallEntity call, int callbackId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag lets a null call cross, and the Stub turns 0 back into null.
                    data.writeInt(call != null ? 1 : 0);
                    if (call != null) {
                        call.writeToParcel(data, 0);
                    }
                    data.writeInt(callbackId);
                    // FLAG_ONEWAY returns without waiting for the gadget process and without a
                    // reply, so no result or exception comes back through this call.
                    remote.transact(TRANSACTION_asyncCallMiniProcess, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, which also covers the case where transact throws.
                    data.recycle();
                }
            }
        }
    }
}
