/*
 * Acts as the GBA service's entry Binder: it answers a liveness probe and hands out an
 * IGbaAuthManagerImpl only to callers that PermissionCheckerImpl allows. Both methods catch every
 * Throwable, log it and take a runtime dump. They then return a fallback value, -1 or null,
 * instead of throwing across the Binder. The context and settings provider given at construction
 * are passed on to each auth manager it creates.
 */
package javax.microedition.gba.android;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import javax.microedition.gba.android.permission.PermissionChecker;
import javax.microedition.gba.android.permission.PermissionCheckerImpl;
import javax.microedition.gba.android.settings.SettingsProvider;
import javax.microedition.gba.android.trace.Tracer;
import javax.microedition.gba.util.LogTag;
import javax.microedition.gba.util.RuntimeDump;

/**
 * The GBA Android implementation of the {@link IGbaService} stub.
 */
public class IGbaServiceImpl extends IGbaService.Stub {
    private final static String TAG = LogTag.getTag(IGbaServiceImpl.class);


    private final Context androidContext;
    private final SettingsProvider settingsProvider;
    private final PermissionChecker permissionChecker;


    /**
     * settingsProvider is not checked here; a null one makes IGbaAuthManagerImpl's constructor
     * throw, which getGbaAuthManager catches, returning null.
     */
    public IGbaServiceImpl(Context androidContext, SettingsProvider settingsProvider) {
        Log.i(TAG, "IGbaServiceImpl()");

        if (androidContext == null) {
            throw new IllegalArgumentException("androidContext must be not null!");
        }

        this.androidContext = androidContext;
        this.settingsProvider = settingsProvider;
        this.permissionChecker = new PermissionCheckerImpl(androidContext);
    }


    /**
     * Returns incrementBase plus one, e.g. 41 yields 42, and Integer.MAX_VALUE wraps to
     * Integer.MIN_VALUE. -1 comes back when a Throwable is caught, but a base of -2 also produces
     * it.
     */
    @Override
    public int checkIfServiceIsOnline(int incrementBase) throws RemoteException {
        Tracer.notifyApiMethodEntered();
        int result = -1;
        try {
            Log.i(TAG, "checkIfServiceIsOnline()#started");

            //answer the liveness check with the incremented value
            result = (incrementBase + 1);

            Log.i(TAG, "checkIfServiceIsOnline()#finished");
        }
        catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
            RuntimeDump.dumpCurrentRuntimeInfo(androidContext);
        }

        Tracer.notifyApiMethodLeft();
        return result;
    }


    /**
     * Returns a new manager for each permitted call, and null when permission is denied or
     * creation fails, so callers must handle null.
     */
    @Override
    public IGbaAuthManager getGbaAuthManager() throws RemoteException {
        Tracer.notifyApiMethodEntered();

        IGbaAuthManager result = null;
        try {
            Log.i(TAG, "getGbaAuthManager()#started");

            boolean isAllowed = permissionChecker.isGbaServiceUsageAllowed();
            if (isAllowed) {
                result = new IGbaAuthManagerImpl(settingsProvider, androidContext);
            }

            Log.i(TAG, "getGbaAuthManager()#finished");

        }
        catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
            RuntimeDump.dumpCurrentRuntimeInfo(androidContext);
        }

        Tracer.notifyApiMethodLeft();
        return result;
    }
}
