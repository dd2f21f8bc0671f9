/*
 * Android service that gives each binding client an IGbaServiceImpl built with a
 * DefaultConfiguration of this service. Android runs onCreate before any onBind, so the telephony
 * singleton already holds the context when a client first gets the binder.
 */
package javax.microedition.gba.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import javax.microedition.gba.android.settings.DefaultConfiguration;
import javax.microedition.gba.telephony.TelephonySupportSynchronizedSingleton;
import javax.microedition.gba.util.LogTag;

/**
 * The GBA service that client apps bind; Android creates it from the manifest.
 */
public class GbaServiceConnector extends Service {
    private final static String TAG = LogTag.getTag(GbaServiceConnector.class);


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate()");

        // The telephony calls read the ISIM through this context.
        TelephonySupportSynchronizedSingleton.initContext(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind()   intent=" + intent);

        // Each call builds a new implementation and configuration. Android normally calls onBind
        // once per intent and gives the same binder to later clients.
        return new IGbaServiceImpl(this, new DefaultConfiguration(this));
    }
}
