/*
 * Serves the GBA calls that Stub.onTransact dispatches: it reports the UICC card's GBA support
 * level and runs GBA ME or GBA U bootstrapping with key derivation for a NAF. Both authentication
 * methods check the parameters, confirm card support, run a time-limited task and wrap its
 * NafSessionKey in a session params Binder. Failures are caught rather than thrown, so a failed
 * call returns null or 0. For authentication, an Exception raised after setup is placed in the
 * caller's IExceptionHolder, which the stub writes back into the reply. Every task created here
 * shares settingsProvider and one tmpiProvider.
 */
package javax.microedition.gba.android;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.Arrays;

import javax.microedition.gba.GbaType;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.android.params.ParamValidator;
import javax.microedition.gba.android.params.ParamValidatorImpl;
import javax.microedition.gba.android.settings.SettingsProvider;
import javax.microedition.gba.android.tasks.PotentiallyLongRunningTask;
import javax.microedition.gba.android.tasks.PotentiallyLongRunningTaskGbaMe;
import javax.microedition.gba.android.tasks.PotentiallyLongRunningTaskGbaU;
import javax.microedition.gba.android.trace.Tracer;
import javax.microedition.gba.bootstrapping.TmpiProvider;
import javax.microedition.gba.bootstrapping.TmpiProviderImpl;
import javax.microedition.gba.telephony.GbaSupportValidator;
import javax.microedition.gba.telephony.GbaSupportValidatorImpl;
import javax.microedition.gba.telephony.TelephonySupport;
import javax.microedition.gba.telephony.TelephonySupportGbaMe;
import javax.microedition.gba.telephony.TelephonySupportGbaU;
import javax.microedition.gba.telephony.TelephonySupportSynchronizedSingleton;
import javax.microedition.gba.util.LogTag;
import javax.microedition.gba.util.RuntimeDump;

/**
 * The implementation of the {@link IGbaAuthManager} stub.
 */
public class IGbaAuthManagerImpl extends IGbaAuthManager.Stub {
    private final static String TAG = LogTag.getTag(IGbaAuthManagerImpl.class);


    private final SettingsProvider settingsProvider;
    /**
     * Created once per manager and passed to every ME and U task it builds.
     */
    private final TmpiProvider tmpiProvider;
    /**
     * Not checked for null; it is used only for RuntimeDump after an unexpected failure.
     */
    private final Context androidContext;


    public IGbaAuthManagerImpl(SettingsProvider settingsProvider, Context androidContext) {
        if (settingsProvider == null) {
            throw new IllegalArgumentException("settingsProvider must be not null!");
        }

        this.settingsProvider = settingsProvider;
        this.tmpiProvider = new TmpiProviderImpl();
        this.androidContext = androidContext;
    }


    /**
     * Asks GbaSupportValidatorImpl, built on the base telephony singleton, for the supported
     * GbaType and returns its type id. Any Throwable is logged and triggers a runtime dump, and
     * the method then returns its initial value 0. The finally block logs whichever value is about
     * to be returned.
     */
    @Override
    public int isGbaSupported() throws RemoteException {
        Tracer.notifyApiMethodEntered();
        int result = 0;
        try {
            Log.i(TAG, "isGbaSupported()#started");

            TelephonySupport telephonySupport = TelephonySupportSynchronizedSingleton.instanceBase();
            GbaSupportValidator gbaSupportValidator = createGbaSupportValidator(telephonySupport);
            GbaType gbaTypeSupported = gbaSupportValidator.getSupported();
            result = gbaTypeSupported.getTypeId();

            Log.i(TAG, "isGbaSupported()#finished");

        }
        catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
            RuntimeDump.dumpCurrentRuntimeInfo(androidContext);
        }
        finally {
            Log.i(TAG, "isGbaSupported()#   result=" + result);
        }

        Tracer.notifyApiMethodLeft();
        return result;
    }


    /**
     * Package-private factory called by all three API methods; a subclass can override it to
     * supply another validator.
     */
    GbaSupportValidator createGbaSupportValidator(TelephonySupport telephonySupport) {
        GbaSupportValidator gbaSupportValidator = new GbaSupportValidatorImpl(telephonySupport);
        return gbaSupportValidator;
    }


    /**
     * Returns a Binder exposing the BTID, Ks_NAF and key lifetime from the GBA ME task, or null on
     * any failure.
     */
    @Override
    public IGbaMeUaSessionParams performGbaMeAuthentication(boolean bypassCache, String nafFqdn, byte[] nafSecurProtocolId, int secondsForAttempt, IExceptionHolder exceptionHolder) throws RemoteException {
        Tracer.notifyApiMethodEntered();
        IGbaMeUaSessionParamsImpl paramsImpl = null;
        try {
            Log.i(TAG, "performGbaMeAuthentication()#started" + "   bypassCache=" + bypassCache + "   nafFqdn=" + nafFqdn + "   nafSecurProtocolId=" + Arrays.toString(nafSecurProtocolId) + "   secondsForAttempt=" + secondsForAttempt);

            TelephonySupportGbaMe telephonySupportGbaMe = TelephonySupportSynchronizedSingleton.instanceMe();
            GbaSupportValidator gbaSupportValidator = createGbaSupportValidator(telephonySupportGbaMe);

            // Any Exception thrown from here on is logged and copied as an IException into
            // exceptionHolder, and paramsImpl stays null. A failure before this try, such as
            // getting the ME singleton, reaches only the outer catch. In that case the holder
            // stays empty and the caller sees just a null result.
            try {
                //sanity check parameters
                ParamValidator paramValidator = new ParamValidatorImpl();
                // A validation failure goes into the holder like any other failure.
                paramValidator.checkStringParam("nafFqdn", nafFqdn);
                paramValidator.checkByteArrayParam("nafSecurProtocolId", nafSecurProtocolId);

                //check sim support
                gbaSupportValidator.validateGbaMeSupported();

                //bootstrap and derive the key within the allowed time
                PotentiallyLongRunningTask gbaMeTask = new PotentiallyLongRunningTaskGbaMe(settingsProvider, tmpiProvider, bypassCache, nafFqdn, nafSecurProtocolId, telephonySupportGbaMe);
                // The task must be run before getResult is read. secondsForAttempt is passed
                // through as given, so a caller's 30 becomes the task's limit.
                gbaMeTask.doInAllowedTime(secondsForAttempt);
                NafSessionKey nafSessionKey = gbaMeTask.getResult();

                //construct the returned value
                paramsImpl = new IGbaMeUaSessionParamsImpl(nafSessionKey);
            }
            catch (Exception e) {
                //hand the exception back to the caller via the holder
                Log.e(TAG, e.getMessage(), e);

                // Calls arriving through Stub.onTransact always get a fresh holder, but an
                // in-process caller that received this object directly from asInterface may pass
                // null.
                if (exceptionHolder != null) {
                    IException iException = new IException(e);
                    exceptionHolder.setException(iException);
                }
            }

            Log.i(TAG, "performGbaMeAuthentication()#finished");
        }
        catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
            RuntimeDump.dumpCurrentRuntimeInfo(androidContext);
        }
        finally {
            Log.i(TAG, "performGbaMeAuthentication()#   paramsImpl=" + paramsImpl);
        }

        Tracer.notifyApiMethodLeft();
        return paramsImpl;
    }


    /**
     * Same sequence as performGbaMeAuthentication, but with the U telephony singleton,
     * validateGbaUSupported and the GBA U task; the result exposes the derived key as Ks_ext_NAF.
     */
    @Override
    public IGbaUUaSessionParams performGbaUAuthentication(boolean bypassCache, String nafFqdn, byte[] nafSecurProtocolId, int secondsForAttempt, IExceptionHolder exceptionHolder) throws RemoteException {
        Tracer.notifyApiMethodEntered();
        IGbaUUaSessionParamsImpl paramsImpl = null;
        try {
            Log.i(TAG, "performGbaUAuthentication()#started" + "   bypassCache=" + bypassCache + "   nafFqdn=" + nafFqdn + "   nafSecurProtocolId=" + Arrays.toString(nafSecurProtocolId) + "   secondsForAttempt=" + secondsForAttempt);

            TelephonySupportGbaU telephonySupportGbaU = TelephonySupportSynchronizedSingleton.instanceU();
            GbaSupportValidator gbaSupportValidator = createGbaSupportValidator(telephonySupportGbaU);

            try {
                //sanity check parameters
                ParamValidator paramValidator = new ParamValidatorImpl();
                // As in the ME call, a validation failure goes into the holder.
                paramValidator.checkStringParam("nafFqdn", nafFqdn);
                paramValidator.checkByteArrayParam("nafSecurProtocolId", nafSecurProtocolId);

                //check sim support
                gbaSupportValidator.validateGbaUSupported();

                //bootstrap and derive the key within the allowed time
                PotentiallyLongRunningTask gbaUTask = new PotentiallyLongRunningTaskGbaU(settingsProvider, tmpiProvider, bypassCache, nafFqdn, nafSecurProtocolId, telephonySupportGbaU);
                gbaUTask.doInAllowedTime(secondsForAttempt);
                NafSessionKey nafSessionKey = gbaUTask.getResult();

                //construct the returned value
                paramsImpl = new IGbaUUaSessionParamsImpl(nafSessionKey);
            }
            catch (Exception e) {
                //hand the exception back to the caller via the holder
                Log.e(TAG, e.getMessage(), e);

                // Same null case as in the ME call: only an in-process caller can pass null here.
                if (exceptionHolder != null) {
                    IException iException = new IException(e);
                    exceptionHolder.setException(iException);
                }
            }

            Log.i(TAG, "performGbaUAuthentication()#finished");
        }
        catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
            RuntimeDump.dumpCurrentRuntimeInfo(androidContext);
        }
        finally {
            Log.i(TAG, "performGbaUAuthentication()#   paramsImpl=" + paramsImpl);
        }

        // Reached after both normal completion and any caught failure, so the entered and left
        // notifications stay paired on those paths.
        Tracer.notifyApiMethodLeft();
        return paramsImpl;
    }
}
