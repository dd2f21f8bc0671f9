/*
 * Binder contract a client reaches after binding: a liveness round trip and the way to obtain the
 * authentication manager. Service code subclasses Stub. onTransact reads each call's arguments in
 * the order the Proxy wrote them, then writes back an exception marker followed by the result.
 * Clients wrap the received binder with asInterface and call through the Proxy, which blocks on
 * one transact per method. The manager travels as a binder reference, so the client gets a handle
 * to an object in the service process, not a copy.
 */
package javax.microedition.gba.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface client apps get when they bind the GbaService.
 */
public interface IGbaService extends IInterface {


    /**
     * Liveness check.
     *
     * @param incrementBase Any number.
     * @return incrementBase + 1.
     * @throws RemoteException Inherited from remote calls.
     */
    public int checkIfServiceIsOnline(int incrementBase) throws RemoteException;


    /**
     * @return The manager for GBA authentications, or null when the caller may not use the service.
     * @throws RemoteException Inherited from remote calls.
     */
    public IGbaAuthManager getGbaAuthManager() throws RemoteException;


    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IGbaService {
        /**
         * The token every Proxy call starts with. onTransact rejects a parcel whose token differs.
         */
        private static final String DESCRIPTOR = "javax.microedition.gba.android.IGbaService";
        /**
         * The Proxy sends these codes and onTransact dispatches on them, so both sides must use
         * the same numbering, starting above the reserved range.
         */
        static final int TRANSACTION_checkIfServiceIsOnline = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getGbaAuthManager = (IBinder.FIRST_CALL_TRANSACTION + 1);


        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor is what lets asInterface find this object locally.
            attachInterface(this, DESCRIPTOR);
        }


        /**
         * Cast an IBinder object into an javax.microedition.gba.android.IGbaService interface,
         * generating a proxy if needed.
         */
        public static IGbaService asInterface(IBinder obj) {
            // No binder means no service, so the caller gets null.
            if ((obj == null)) {
                return null;
            }
            // A binder from this process returns itself here and is used directly; a remote binder
            // returns null and is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGbaService))) {
                return ((IGbaService) iin);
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
                // This call carries no interface token, so it is answered before any
                // enforceInterface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_checkIfServiceIsOnline: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The int sits right after the token, where the Proxy's writeInt put it. A new
                    // parameter must be written and read in the same order on both sides.
                    _arg0 = data.readInt();
                    int _result = this.checkIfServiceIsOnline(_arg0);
                    // Written before the result because the Proxy runs readException first.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getGbaAuthManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IGbaAuthManager _result = this.getGbaAuthManager();
                    reply.writeNoException();
                    // The manager goes back as a binder object; null arrives at the Proxy as null.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
            }
            // Codes not listed here go to Binder, which handles its own system codes and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGbaService {
            /**
             * The remote end of every call; asBinder returns it unchanged.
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
            public int checkIfServiceIsOnline(int incrementBase) throws RemoteException {
                // Pooled parcels are recycled in the finally block whether or not the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument follows the interface token, matching readInt in onTransact.
                    _data.writeInt(incrementBase);
                    mRemote.transact(Stub.TRANSACTION_checkIfServiceIsOnline, _data, _reply, 0);
                    // A failure raised in the service process comes back as a marker in the reply
                    // and is rethrown here.
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public IGbaAuthManager getGbaAuthManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IGbaAuthManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getGbaAuthManager, _data, _reply, 0);
                    _reply.readException();
                    // asInterface gives the local manager when client and service share a process,
                    // a proxy otherwise, and null when the service returned null.
                    _result = IGbaAuthManager.Stub.asInterface(_reply.readStrongBinder());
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
