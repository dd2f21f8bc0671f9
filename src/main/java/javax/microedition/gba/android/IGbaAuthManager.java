package javax.microedition.gba.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A service manager, defining methods for interacting with the GbaService.
 */
public interface IGbaAuthManager extends IInterface {


    /**
     * Checks which level of GBA support is provided by the UICC card.
     *
     * @return The supported level (id), see {@link javax.microedition.gba.GbaType}.
     * @throws RemoteException Inherited from remote calls.
     */
    public int isGbaSupported() throws RemoteException;


    /**
     * Performs the GBA bootstrapping request and initiates the GBA ME key derivation.
     *
     * @param bypassCache          Whether cache shall be ignored or not.
     * @param nafFqdn              The network application function (NAF) fully qualified domain name.
     * @param nafSecurProtocolId   The security protocol identifier.
     * @param secondsForAttempt    The number of seconds allowed for the authentication attempt.
     * @param gbaExceptionIWrapper A wrapper for exceptions.
     * @return The {@link IGbaMeUaSessionParams} object used by a network application
     * function to access information needed from a GBA Me session.
     * @throws RemoteException Inherited from remote calls.
     */
    public IGbaMeUaSessionParams performGbaMeAuthentication(boolean bypassCache, String nafFqdn, byte[] nafSecurProtocolId, int secondsForAttempt, IExceptionHolder gbaExceptionIWrapper) throws RemoteException;


    /**
     * Performs the GBA bootstrapping request and initiates the GBA U key derivation.
     *
     * @param bypassCache          Whether cache shall be ignored or not.
     * @param nafFqdn              The network application function (NAF) fully qualified domain name.
     * @param nafSecurProtocolId   The security protocol identifier.
     * @param secondsForAttempt    The number of seconds allowed for the authentication attempt.
     * @param gbaExceptionIWrapper A wrapper for exceptions.
     * @return The {@link IGbaUUaSessionParams} object used by a network application
     * function to access information needed from a GBA U session.
     * @throws RemoteException Inherited from remote calls.
     */
    public IGbaUUaSessionParams performGbaUAuthentication(boolean bypassCache, String nafFqdn, byte[] nafSecurProtocolId, int secondsForAttempt, IExceptionHolder gbaExceptionIWrapper) throws RemoteException;


    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IGbaAuthManager {
        private static final String DESCRIPTOR = "javax.microedition.gba.android.IGbaAuthManager";
        /**
         * Codes are positional from FIRST_CALL_TRANSACTION. Stub and Proxy on both sides must use
         * the same numbering, so inserting or reordering a method misroutes calls between builds
         * that differ.
         */
        static final int TRANSACTION_isGbaSupported = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_performGbaMeAuthentication = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_performGbaUAuthentication = (IBinder.FIRST_CALL_TRANSACTION + 2);


        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering the local interface lets queryLocalInterface return this object in the
            // same process, so asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }


        /**
         * Cast an IBinder object into an javax.microedition.gba.android.IGbaAuthManager interface,
         * generating a proxy if needed.
         */
        public static IGbaAuthManager asInterface(IBinder obj) {
            // A null binder yields a null manager rather than a Proxy around null.
            if ((obj == null)) {
                return null;
            }
            // In the same process the implementation is called directly with no parceling. The
            // caller's holder is then filled by reference, and a null holder can reach the
            // implementation.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGbaAuthManager))) {
                return ((IGbaAuthManager) iin);
            }
            return new Proxy(obj);
        }


        @Override
        public IBinder asBinder() {
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers descriptor queries from the framework without calling the
                // implementation.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isGbaSupported: {
                    // Rejects a parcel whose interface token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.isGbaSupported();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_performGbaMeAuthentication: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // The boolean travels as an int; any nonzero value means true.
                    _arg0 = (0 != data.readInt());
                    String _arg1;
                    // Arguments are read in the exact order the Proxy writes them: flag, FQDN,
                    // protocol id, seconds.
                    _arg1 = data.readString();
                    byte[] _arg2;
                    _arg2 = data.createByteArray();
                    int _arg3;
                    _arg3 = data.readInt();
                    // The caller's holder is never sent. A fresh one is built here, so the
                    // implementation always gets a non-null holder in remote calls.
                    IExceptionHolder _arg4 = new IExceptionHolder();
                    IGbaMeUaSessionParams _result = this.performGbaMeAuthentication(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    // The session params go back as a binder object, not copied data. A null
                    // result arrives at the Proxy as null.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    if ((_arg4 != null)) {
                        // The 1 marks that holder content follows. The Proxy reads this int right
                        // after the binder.
                        reply.writeInt(1);
                        _arg4.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_performGbaUAuthentication: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    String _arg1;
                    _arg1 = data.readString();
                    byte[] _arg2;
                    _arg2 = data.createByteArray();
                    int _arg3;
                    _arg3 = data.readInt();
                    IExceptionHolder _arg4 = new IExceptionHolder();
                    IGbaUUaSessionParams _result = this.performGbaUAuthentication(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    if ((_arg4 != null)) {
                        reply.writeInt(1);
                        _arg4.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGbaAuthManager {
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


            /**
             * Checks which level of GBA support is provided by the UICC card.
             *
             * @return The supported level (id), see {@link javax.microedition.gba.GbaType}.
             * @throws RemoteException Inherited from remote calls.
             */
            @Override
            public int isGbaSupported() throws RemoteException {
                // Both parcels come from the framework pool and must be recycled in finally, also
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_isGbaSupported, _data, _reply, 0);
                    // Must run before reading any result. It rethrows an exception the remote side
                    // wrote in place of writeNoException.
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            /**
             * Performs the GBA bootstrapping request and initiates the GBA ME key derivation.
             *
             * @param bypassCache        Whether cache shall be ignored or not.
             * @param nafFqdn            The network application function (NAF) fully qualified domain name.
             * @param nafSecurProtocolId The security protocol identifier.
             * @param secondsForAttempt  The number of seconds allowed for the authentication attempt.
             * @param exceptionHolder    A wrapper for exceptions.
             * @return The {@link IGbaMeUaSessionParams} object used by a network application
             * function to access information needed from a GBA Me session.
             * @throws RemoteException Inherited from remote calls.
             */
            @Override
            public IGbaMeUaSessionParams performGbaMeAuthentication(boolean bypassCache, String nafFqdn, byte[] nafSecurProtocolId, int secondsForAttempt, IExceptionHolder exceptionHolder) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IGbaMeUaSessionParams _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order here must match the read order in Stub.onTransact.
                    _data.writeInt(((bypassCache) ? (1) : (0)));
                    _data.writeString(nafFqdn);
                    _data.writeByteArray(nafSecurProtocolId);
                    _data.writeInt(secondsForAttempt);
                    mRemote.transact(Stub.TRANSACTION_performGbaMeAuthentication, _data, _reply, 0);
                    _reply.readException();
                    _result = IGbaMeUaSessionParams.Stub.asInterface(_reply.readStrongBinder());

                    // The reply order is binder first, then the marker int, then the holder
                    // fields. The Stub always sends marker 1, so exceptionHolder must be non-null
                    // when calling through the Proxy.
                    if (0 != _reply.readInt()) {
                        // Replaces the holder's content with the remote value. That value is null
                        // when the call succeeded.
                        exceptionHolder.readFromParcel(_reply);
                    }

                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            /**
             * Performs the GBA bootstrapping request and initiates the GBA U key derivation.
             *
             * @param bypassCache        Whether cache shall be ignored or not.
             * @param nafFqdn            The network application function (NAF) fully qualified domain name.
             * @param nafSecurProtocolId The security protocol identifier.
             * @param secondsForAttempt  The number of seconds allowed for the authentication attempt.
             * @param exceptionHolder    A wrapper for exceptions.
             * @return The {@link IGbaUUaSessionParams} object used by a network application
             * function to access information needed from a GBA U session.
             * @throws RemoteException Inherited from remote calls.
             */
            @Override
            public IGbaUUaSessionParams performGbaUAuthentication(boolean bypassCache, String nafFqdn, byte[] nafSecurProtocolId, int secondsForAttempt, IExceptionHolder exceptionHolder) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IGbaUUaSessionParams _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same wire layout as the ME call; only the transaction code differs.
                    _data.writeInt(((bypassCache) ? (1) : (0)));
                    _data.writeString(nafFqdn);
                    _data.writeByteArray(nafSecurProtocolId);
                    _data.writeInt(secondsForAttempt);
                    mRemote.transact(Stub.TRANSACTION_performGbaUAuthentication, _data, _reply, 0);
                    _reply.readException();
                    _result = IGbaUUaSessionParams.Stub.asInterface(_reply.readStrongBinder());

                    // As in the ME call, the Stub always sends 1, so a null exceptionHolder fails
                    // here.
                    if (0 != _reply.readInt()) {
                        exceptionHolder.readFromParcel(_reply);
                    }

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
