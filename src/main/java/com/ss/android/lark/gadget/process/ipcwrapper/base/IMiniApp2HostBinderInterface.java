/*
 * Carries calls from the gadget process to the host over Binder. There are two kinds: asyncCall,
 * which is one-way and tagged with a callback id, and syncCall, which waits for the host's answer.
 * The Proxy writes each call into a Parcel, and the host's Stub reads it in onTransact and runs
 * its own asyncCall or syncCall; for syncCall it also writes the result into the reply. Within one
 * process, asInterface returns the Stub itself, so the Parcel is skipped.
 */
package com.ss.android.lark.gadget.process.ipcwrapper.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.lark.openplatform.common.entity.CrossProcessCallEntity;
import com.ss.android.lark.openplatform.common.entity.CrossProcessDataEntity;

/**
 * The binder interface through which the gadget process calls the host (as AIDL would make it).
 */
public interface IMiniApp2HostBinderInterface extends IInterface {
    void asyncCall(CrossProcessCallEntity call, int callbackId) throws RemoteException;

    CrossProcessDataEntity syncCall(CrossProcessCallEntity call) throws RemoteException;

    abstract class Stub extends Binder implements IMiniApp2HostBinderInterface {
        static final String DESCRIPTOR = "com.ss.android.lark.gadget.process.ipcwrapper.base.IMiniApp2HostBinderInterface";
        static final int TRANSACTION_asyncCall = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * The codes count up from FIRST_CALL_TRANSACTION, and this number is the only thing either
         * side uses to tell the two calls apart.
         */
        static final int TRANSACTION_syncCall = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiniApp2HostBinderInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMiniApp2HostBinderInterface ? (IMiniApp2HostBinderInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_asyncCall && code != TRANSACTION_syncCall) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Both calls begin with the head that request writes: a presence flag, then the call
            // when the flag is nonzero.
            CrossProcessCallEntity call = data.readInt() != 0 ? CrossProcessCallEntity.CREATOR.createFromParcel(data) : null;
            if (code == TRANSACTION_asyncCall) {
                // The callback id follows the call, in the order the Proxy's asyncCall appended
                // it.
                asyncCall(call, data.readInt());
                return true;
            }
            CrossProcessDataEntity result = syncCall(call);
            // The Proxy's syncCall reads the reply in this order: a no-exception marker, a
            // presence flag, then the result; a null result is sent as flag 0.
            reply.writeNoException();
            reply.writeInt(result != null ? 1 : 0);
            if (result != null) {
                result.writeToParcel(reply, 0);
            }
            return true;
        }

        private static class Proxy implements IMiniApp2HostBinderInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the head both calls share: the interface token, a presence flag and the call.
             * Callers append the rest and recycle the parcel.
             */
            private Parcel request(CrossProcessCallEntity call) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(call != null ? 1 : 0);
                if (call != null) {
                    call.writeToParcel(data, 0);
                }
                return data;
            }

            @Override
            public void asyncCall(CrossProcessCallEntity call, int callbackId) throws RemoteException {
                Parcel data = request(call);
                try {
                    data.writeInt(callbackId);
                    remote.transact(TRANSACTION_asyncCall, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public CrossProcessDataEntity syncCall(CrossProcessCallEntity call) throws RemoteException {
                Parcel data = request(call);
                Parcel reply = Parcel.obtain();
                try {
                    // Flags of 0 make this block until the host's reply arrives.
                    remote.transact(TRANSACTION_syncCall, data, reply, 0);
                    // Rethrows an exception that the host side wrote into the reply, in place of
                    // reading a result.
                    reply.readException();
                    return reply.readInt() != 0 ? CrossProcessDataEntity.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels return to the pool, also when the call fails.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
