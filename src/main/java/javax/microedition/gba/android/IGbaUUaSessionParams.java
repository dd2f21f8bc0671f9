/*
 * Binder IPC contract for reading one GBA_U session's B-TID, Ks_ext_NAF and key lifetime from
 * another process. The service process extends Stub and supplies the three getters.
 * Stub.onTransact matches the call code, checks the interface token, runs the getter and writes an
 * exception marker plus the value. Clients wrap the binder with Stub.asInterface: in the same
 * process they get the object itself, otherwise a Proxy that packs each getter into one
 * synchronous transact. The getters take no arguments, so each request carries only the token.
 */
package javax.microedition.gba.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The parameters of a GBA_U session that a network application function needs: B-TID, Ks_ext_NAF and its lifetime.
 */
public interface IGbaUUaSessionParams extends IInterface {


    /**
     * @return The bootstrapping transaction identifier.
     * @throws RemoteException Inherited from remote calls.
     */
    public String getBTid() throws RemoteException;


    /**
     * @return The NAF session key.
     * @throws RemoteException Inherited from remote calls.
     */
    public byte[] getKsExtNaf() throws RemoteException;


    /**
     * @return The key lifetime in UTC.
     * @throws RemoteException Inherited from remote calls.
     */
    public String getKeyLifeTime() throws RemoteException;


    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IGbaUUaSessionParams {
        /**
         * Written first into every request and checked by enforceInterface, so a parcel meant for
         * another interface is refused.
         */
        private static final String DESCRIPTOR = "javax.microedition.gba.android.IGbaUUaSessionParams";
        /**
         * The Proxy sends these three codes and onTransact switches on them. Both ends must share
         * the same numbering, which starts at FIRST_CALL_TRANSACTION because lower codes are
         * reserved.
         */
        static final int TRANSACTION_getBTid = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getKsExtNaf = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getKeyLifeTime = (IBinder.FIRST_CALL_TRANSACTION + 2);


        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // After this, queryLocalInterface with DESCRIPTOR returns this object, so callers in
            // the same process bypass Parcel marshalling.
            attachInterface(this, DESCRIPTOR);
        }


        /**
         * Cast an IBinder object into an javax.microedition.gba.android.IGbaUUaSessionParams interface,
         * generating a proxy if needed.
         */
        public static IGbaUUaSessionParams asInterface(IBinder obj) {
            // A missing binder gives null instead of a proxy that would fail on its first call.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder belongs to this process; otherwise the binder is
            // remote and a Proxy is created.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGbaUUaSessionParams))) {
                return ((IGbaUUaSessionParams) iin);
            }
            return new Proxy(obj);
        }


        @Override
        public IBinder asBinder() {
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The descriptor query has no interface token, so it is handled before
                // enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getBTid: {
                    // Throws SecurityException when the token in the request is not this
                    // interface's descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getBTid();
                    // The Proxy reads the exception marker before the value, so the marker must be
                    // written first.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getKsExtNaf: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = this.getKsExtNaf();
                    reply.writeNoException();
                    // A null key goes out as length -1 and comes back as null from
                    // createByteArray.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getKeyLifeTime: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getKeyLifeTime();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Anything else, such as Binder's own system codes, goes to the superclass, which
            // returns false when it does not know the code.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGbaUUaSessionParams {
            /**
             * The binder all calls travel through. asBinder returns it, so the Proxy can be
             * parcelled again.
             */
            private IBinder mRemote;


            Proxy(IBinder remote) {
                mRemote = remote;
            }


            @Override
            public IBinder asBinder() {
                return mRemote;
            }


            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public String getBTid() throws RemoteException {
                // Request and reply parcels are taken from the pool and returned in the finally
                // block, also when the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 waits for the reply, so the result is ready when transact returns.
                    mRemote.transact(Stub.TRANSACTION_getBTid, _data, _reply, 0);
                    // An exception thrown by the service's getter arrives as a marker in the reply
                    // and is rethrown here before any value is read.
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public byte[] getKsExtNaf() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getKsExtNaf, _data, _reply, 0);
                    _reply.readException();
                    // Reads the length-prefixed array written by writeByteArray; a -1 length
                    // becomes null.
                    _result = _reply.createByteArray();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public String getKeyLifeTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getKeyLifeTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
