package javax.microedition.gba.telephony;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import javax.microedition.gba.util.LogTag;

class TelephonySupportGbaUImpl extends TelephonySupportImpl implements
        TelephonySupportGbaU {
    
    private static final String TAG = LogTag
            .getTag(TelephonySupportGbaUImpl.class);
    
    private ITelephony telephonyHdl = null;

    public TelephonySupportGbaUImpl(TelephonyManager telephonyManager) {
        super(telephonyManager);
    }
    /**
     * Binds the ITelephony service on first use and caches it. There is no lock here; the
     * singleton wrapper calls the U methods under its own lock.
     */
    private ITelephony getTelephonyHdl() throws Exception {
        IBinder b;
        if(telephonyHdl == null) {
            String name = Context.TELEPHONY_SERVICE;
            b = ServiceManager.getService(name);
            telephonyHdl = ITelephony.Stub.asInterface(b);
        }
        return telephonyHdl;
    }

    /**
     * These getters read directly from TelephonyManager without opening a logical channel.
     */
    @Override
    public byte[] getRand() {

        byte[] rand = null;
        rand = telephonyManager.getRand();

        return rand;
    }

    @Override
    public String getBtid() {

        String btid = null;
        btid = telephonyManager.getBtid();

        return btid;
    }

    @Override
    public String getKeyLifeTime() {

        String keyLifeTime = null;
        keyLifeTime = telephonyManager.getKeyLifetime();

        return keyLifeTime;
    }

    @Override
    public void setGbaBootstrappingParameters(byte[] rand, String btid,
            String keyLifeTime) {

        // Opens a logical channel to the ISIM application around the card operation and closes it
        // afterwards. If opening fails (-1), this is only logged, and the parameters are still
        // written.
        try {
            int channelId = getTelephonyHdl().openIccLogicalChannel(
                         telephonyManager.getIsimAid());
            if (channelId == -1) {
                Log.e(TAG, "unable to open logical channel");
            }

            telephonyManager.setGbaBootstrappingParams(rand, btid, keyLifeTime);

            getTelephonyHdl().closeIccLogicalChannel(channelId);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "error1:" + e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "error2:" + e);
        }
    }

    @Override
    public GbaBootstrappingResponse calculateGbaBootstrappingResponse(
            byte[] rand, byte[] autn) {

        TelephonyManager.GbaBootstrappingResponse tmResponse = null;

        try {
            int channelId = getTelephonyHdl().openIccLogicalChannel(
                         telephonyManager.getIsimAid());
            // Unlike setGbaBootstrappingParameters, a failed channel here returns null without
            // running the calculation.
            if (channelId == -1) {
                Log.e(TAG, "unable to open logical channel");
                return null;
            }

            tmResponse = telephonyManager
                    .calculateGbaBootstrappingResponse(rand, autn);

            getTelephonyHdl().closeIccLogicalChannel(channelId);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "error1:" + e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "error2:" + e);
        }

        // Stays null when the channel could not be opened, when a call threw, or when the manager
        // returned no response.
        GbaBootstrappingResponse response = null;

        if (tmResponse != null) {
            byte[] auts = tmResponse.auts;
            byte[] res = tmResponse.res;

            response = new GbaBootstrappingResponseImpl(auts, res);
        }

        return response;
    }

    /**
     * Returns null when no channel can be opened or any call fails, so callers must check the
     * result.
     */
    @Override
    public byte[] calculateNafExternalKey(byte[] nafId) {

        byte[] keyKsNaf = null;

        try {
            int channelId = getTelephonyHdl().openIccLogicalChannel(
                         telephonyManager.getIsimAid());
            // The key is calculated only while a logical channel to the ISIM application is open.
            if (channelId == -1) {
                Log.e(TAG, "unable to open logical channel");
                return null;
            }

            keyKsNaf = telephonyManager.calculateNafExternalKey(nafId);

            getTelephonyHdl().closeIccLogicalChannel(channelId);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(TAG, "error1:" + e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "error2:" + e);
        }

        return keyKsNaf;
    }
}
