/*
 * Runs GBA_U bootstrapping on top of BootstrappingProcedureImpl, handing every key step to
 * TelephonySupportGbaU instead of computing keys in this class. The AKA step returns the
 * GbaBootstrappingResponse from the telephony support, and both the NAF key and the TMPI input
 * come from calculateNafExternalKey, given the binary NAF id or BSF id. No AKA result is kept
 * here, so unlike the GBA_ME variant these steps have no order check of their own;
 * storeNafKeyParameters passes rand, B-TID and key lifetime to the telephony support.
 */
package javax.microedition.gba.bootstrapping;

import javax.microedition.gba.BsfId;
import javax.microedition.gba.NafId;
import javax.microedition.gba.NafKeyName;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.android.settings.SettingsProvider;
import javax.microedition.gba.bootstrapping.wrappers.GbaTypeIndicator;
import javax.microedition.gba.net.GbaHttpProvider;
import javax.microedition.gba.telephony.GbaBootstrappingResponse;
import javax.microedition.gba.telephony.TelephonySupport;
import javax.microedition.gba.telephony.TelephonySupportGbaU;
import javax.microedition.gba.util.LogTag;

public class BootstrappingProcedureGbaU extends BootstrappingProcedureImpl {
	
	private static final String TAG = LogTag.getTag(BootstrappingProcedureGbaU.class);

	public BootstrappingProcedureGbaU(TelephonySupportGbaU telephonySupportGbaU,
			GbaHttpProvider httpProvider, SettingsProvider settingsProvider,
			CNonceProvider cNonceProvider, TmpiProvider tmpiProvider,
			AuthInfoResponseValidator authInfoResponseValidator) {
		super(httpProvider, settingsProvider, cNonceProvider, tmpiProvider, authInfoResponseValidator, telephonySupportGbaU);
		this.telephonySupportGbaU = telephonySupportGbaU;
	}

	@Override
	public GbaTypeIndicator getGbaTypeIndicator() {
		return GbaTypeIndicator.GBA_U;
	}

	@Override
	protected TelephonySupport getTelephonySupport() {
		return telephonySupportGbaU;
	}
	/**
	 * Not final, unlike the GBA_ME field, but assigned only in the constructor.
	 */
	private TelephonySupportGbaU telephonySupportGbaU;

	@Override
	protected AutsAndResProvider calculateAuthAndRes(byte[] rand, byte[] autn)
			throws BootstrappingException {
		// Passed back without a null check, unlike the GBA_ME variant.
		GbaBootstrappingResponse gbaBootstrappingResponse = telephonySupportGbaU.calculateGbaBootstrappingResponse(rand, autn);
		return gbaBootstrappingResponse;
	}

	@Override
	protected void calculateNafKey(NafId nafId, byte[] rand,
			NafSessionKey nafSessionKey) {
		if(nafSessionKey == null) {
			throw new IllegalArgumentException("nafSessionKey must be not null.");
		}
		// rand is not used; the key comes from the binary NAF id, is tagged KS_EXT_NAF, and a null
		// nafId throws NullPointerException here.
		byte[] keyKsNaf = telephonySupportGbaU.calculateNafExternalKey(nafId.getNafIdBin());
		nafSessionKey.setKey(keyKsNaf);
		nafSessionKey.setNafKeyName(NafKeyName.KS_EXT_NAF);
	}

	@Override
	protected void printUiccStatus() {
		telephonySupportGbaU.getRand();
		telephonySupportGbaU.getBtid();
		telephonySupportGbaU.getKeyLifeTime();
	}

	@Override
	protected void storeNafKeyParameters(byte[] rand, String btid,
			String keyLifetime) {
		telephonySupportGbaU.setGbaBootstrappingParameters(rand, btid, keyLifetime);
	}
	
	@Override
	protected void recalculateTmpi(byte[] rand, BsfId bsfId)
			throws BootstrappingException {
		byte[] bsfIdBin = bsfId.getBsfIdBin();
		// The same external-key call as calculateNafKey, fed the binary BSF id, yields the KDF
		// output for the new TMPI; rand is unused.
		byte[] kdfTmpiOutput = telephonySupportGbaU.calculateNafExternalKey(bsfIdBin);
		tmpiProvider.recalculateAndStoreNewTmpi(kdfTmpiOutput);
	}

}
