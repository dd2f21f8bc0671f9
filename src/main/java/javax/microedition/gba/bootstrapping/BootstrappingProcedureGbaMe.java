/*
 * Runs GBA_ME bootstrapping on top of BootstrappingProcedureImpl, deriving keys in this class from
 * the CK and IK of an AKA run. calculateAuthAndRes runs AKA through TelephonySupportGbaMe and
 * keeps the AkaResponse; calculateNafKey and recalculateTmpi then feed its CK and IK, with the
 * rand, the inherited impi and a NAF or BSF id, into KeyCalculatorImpl. That stored response makes
 * call order matter: either later step throws IllegalStateException if no AKA result is held. UICC
 * status printing and storing NAF key parameters do nothing here.
 */
package javax.microedition.gba.bootstrapping;

import javax.microedition.gba.BsfId;
import javax.microedition.gba.NafId;
import javax.microedition.gba.NafKeyName;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.android.settings.SettingsProvider;
import javax.microedition.gba.bootstrapping.wrappers.GbaTypeIndicator;
import javax.microedition.gba.kdf.HmacSha256CalculatorException;
import javax.microedition.gba.kdf.KeyCalculator;
import javax.microedition.gba.kdf.KeyCalculatorImpl;
import javax.microedition.gba.net.GbaHttpProvider;
import javax.microedition.gba.telephony.AkaResponse;
import javax.microedition.gba.telephony.TelephonySupport;
import javax.microedition.gba.telephony.TelephonySupportGbaMe;
import javax.microedition.gba.util.LogTag;

public class BootstrappingProcedureGbaMe extends BootstrappingProcedureImpl {
	
	private static final String TAG = LogTag.getTag(BootstrappingProcedureGbaMe.class);
	/**
	 * Set by each calculateAuthAndRes call and overwritten by the next; null before the first run
	 * and after a run that returned null.
	 */
	private AkaResponse akaResponse;
	
	public BootstrappingProcedureGbaMe(TelephonySupportGbaMe telephonySupportGbaMe,
			GbaHttpProvider httpProvider, SettingsProvider settingsProvider,
			CNonceProvider cNonceProvider, TmpiProvider tmpiProvider,
			AuthInfoResponseValidator authInfoResponseValidator) {
		super(httpProvider, settingsProvider, cNonceProvider, tmpiProvider, authInfoResponseValidator, telephonySupportGbaMe);
		this.telephonySupportGbaMe = telephonySupportGbaMe;
		
	}

	@Override
	public GbaTypeIndicator getGbaTypeIndicator() {
		return GbaTypeIndicator.GBA_ME;
	}

	@Override
	protected TelephonySupport getTelephonySupport() {
		return telephonySupportGbaMe;
	}
	
	/**
	 * Kept alongside the reference passed to the superclass so this class can call GBA_ME-specific
	 * methods such as calculateAkaResponse.
	 */
	private final TelephonySupportGbaMe telephonySupportGbaMe;

	@Override
	protected void calculateNafKey(NafId nafId, byte[] rand, NafSessionKey nafSessionKey) throws HmacSha256CalculatorException {
		if(nafSessionKey == null) {
			throw new IllegalArgumentException("nafSessionKey must be not null.");
		}
		if(akaResponse == null) {
			throw new IllegalStateException("Aka response is null. Please calculate if before using.");
		}
		byte[] ck = akaResponse.getCk();
		byte[] ik = akaResponse.getIk();
		KeyCalculator keyCalculator = new KeyCalculatorImpl();
		// Derives the key from CK, IK, rand, the inherited impi and the NAF id; the result
		// replaces the key in the caller's nafSessionKey, which is tagged KS_NAF, and nothing is
		// returned.
		byte[] keyKsNaf = keyCalculator.calculateKsNaf(ck, ik, rand, impi, nafId);
		nafSessionKey.setKey(keyKsNaf);
		nafSessionKey.setNafKeyName(NafKeyName.KS_NAF);
	}

	/**
	 * Does nothing in this variant.
	 */
	@Override
	protected void printUiccStatus() {
		
		
	}

	/**
	 * Empty here, whereas the GBA_U variant writes these parameters through its telephony support.
	 */
	@Override
	protected void storeNafKeyParameters(byte[] rand, String btid,
			String keyLifetime) {

	}

	@Override
	protected AutsAndResProvider calculateAuthAndRes(byte[] rand, byte[] autn)
			throws BootstrappingException {
		akaResponse = telephonySupportGbaMe.calculateAkaResponse(rand, autn);
		// The null result is stored before this check, so a failed run also clears any earlier
		// AkaResponse and later key steps throw IllegalStateException.
		if(akaResponse == null) {
			throw new BootstrappingException("Something wrong with keys deriviation from received nonce.");
		}
		// The AkaResponse itself is returned as the AutsAndResProvider.
		return akaResponse;
	}

	@Override
	protected void recalculateTmpi(byte[] rand, BsfId bsfId) throws BootstrappingException, HmacSha256CalculatorException {
		if(akaResponse == null) {
			throw new IllegalStateException("Aka response is null. Please calculate if before using.");
		}
		byte[] ck = akaResponse.getCk();
		byte[] ik = akaResponse.getIk();
		KeyCalculator keyCalculator = new KeyCalculatorImpl();
		// The TMPI KDF output uses the BSF id where the NAF key uses the NAF id; the inherited
		// tmpiProvider recalculates and stores the new TMPI from it.
		byte[] kdfTmpiOutput = keyCalculator.calculateTmpi(ck, ik, rand, impi, bsfId);
		tmpiProvider.recalculateAndStoreNewTmpi(kdfTmpiOutput);
	}

}
