/*
 * Runs a GBA ME AKA challenge on the ISIM through the inherited authenticate call and wraps the
 * reply as an AkaResponse.
 */
package javax.microedition.gba.telephony;

import android.telephony.TelephonyManager;

import javax.microedition.gba.util.LogTag;

class TelephonySupportGbaMeImpl extends TelephonySupportImpl implements
        TelephonySupportGbaMe {

    private static final String TAG = LogTag
            .getTag(TelephonySupportGbaMeImpl.class);

    public TelephonySupportGbaMeImpl(TelephonyManager telephonyManager) {
        super(telephonyManager);
    }

    /**
     * Runs AKA on the ISIM with "L RAND L AUTN"; it answers "DB L RES L CK L IK" or, when the SQN
     * is out of range, "DC L AUTS". Returns null when the card gives no answer.
     */
    @Override
    public AkaResponse calculateAkaResponse(byte[] rand, byte[] autn) {
        byte[][] answer = authenticate(TelephonyManager.AUTHTYPE_EAP_AKA, 0, rand, autn);

        AkaResponse response = null;
        // Any tag but SUCCESS_TAG is taken as the resynchronisation reply, whose AUTS in answer[1]
        // fills the first argument with the rest null; a null answer keeps the result null.
        if (answer != null && answer[0][0] == SUCCESS_TAG) {
            response = new AkaResponseImpl(null, answer[1], answer[2], answer[3]);
        } else if (answer != null) {
            response = new AkaResponseImpl(answer[1], null, null, null);
        }
        return response;
    }
}
