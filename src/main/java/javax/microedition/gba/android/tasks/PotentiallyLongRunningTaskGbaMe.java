/*
 * Obtains a GBA_ME session key for one request. obtainKeys builds new network, nonce and
 * validation helpers for each call, wires them into a GBA_ME bootstrapping procedure, and lets a
 * caching strategy produce the key from that procedure and a shared keys cache. The base class
 * stores the returned key for getResult.
 */
package javax.microedition.gba.android.tasks;

import javax.microedition.gba.GbaType;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.android.settings.SettingsProvider;
import javax.microedition.gba.bootstrapping.AuthInfoResponseValidator;
import javax.microedition.gba.bootstrapping.BootstrappingException;
import javax.microedition.gba.bootstrapping.BootstrappingProcedure;
import javax.microedition.gba.bootstrapping.BootstrappingProcedureGbaMe;
import javax.microedition.gba.bootstrapping.CNonceProvider;
import javax.microedition.gba.bootstrapping.CNonceProviderImpl;
import javax.microedition.gba.bootstrapping.TmpiProvider;
import javax.microedition.gba.cache.CachingStrategy;
import javax.microedition.gba.cache.CachingStrategyImpl;
import javax.microedition.gba.cache.GbaKeysCache;
import javax.microedition.gba.cache.GbaKeysCacheSynchronizedSingleton;
import javax.microedition.gba.net.GbaHttpProvider;
import javax.microedition.gba.net.GbaHttpProviderImpl;
import javax.microedition.gba.telephony.TelephonySupportGbaMe;

/**
 * The implementation of the PotentiallyLongRunningTask interface,
 * it is responsible for obtaining the GBA_ME keys and caching them.
 */
public class PotentiallyLongRunningTaskGbaMe extends
		PotentiallyLongRunningTaskDefault {
	
	/**
	 * Telephony support handed to the GBA_ME bootstrapping procedure; the constructor sets it
	 * once.
	 */
	protected final TelephonySupportGbaMe telephonySupportGbaMe;
	
	public PotentiallyLongRunningTaskGbaMe(SettingsProvider settingsProvider,
			TmpiProvider tmpiProvider, boolean bypassCache, String nafFqdn,
			byte[] nafSecurProtocolId, TelephonySupportGbaMe telephonySupportGbaMe) {
		super(settingsProvider, tmpiProvider, bypassCache, nafFqdn,
				nafSecurProtocolId);
		this.telephonySupportGbaMe = telephonySupportGbaMe;
	}

	/**
	 * Runs inside doWork, on the caller's thread or on the worker thread of doWithInterruption, so
	 * with a time limit the caller may stop waiting before this returns; a BootstrappingException
	 * passes straight up.
	 */
	@Override
	NafSessionKey obtainKeys() throws BootstrappingException {		
		GbaHttpProvider httpProvider = new GbaHttpProviderImpl();
		CNonceProvider cNonceProvider = new CNonceProviderImpl();
		// Goes through the base-class factory method, so a subclass that overrides it changes how
		// responses are checked for this task.
		AuthInfoResponseValidator authInfoResponseValidator = this
				.createAuthInfoResponseValidator();

		BootstrappingProcedure bootstrappingProcedure = new BootstrappingProcedureGbaMe(
				this.telephonySupportGbaMe, 
				httpProvider, 
				settingsProvider, cNonceProvider,
				tmpiProvider, authInfoResponseValidator);

		CachingStrategy cachingStrategy = new CachingStrategyImpl();
		// Obtained the same way by the GBA_U task rather than created for each call.
		GbaKeysCache keysCache = GbaKeysCacheSynchronizedSingleton.instance();

		// The GBA_ME type and the bypassCache flag from the constructor go along with the NAF name
		// and protocol id.
		NafSessionKey nafSessionKey = cachingStrategy.getKeys(
				bootstrappingProcedure, bypassCache, nafFqdn, nafSecurProtocolId,
				GbaType.GBA_ME, keysCache);
		
		return nafSessionKey;
	}

}
