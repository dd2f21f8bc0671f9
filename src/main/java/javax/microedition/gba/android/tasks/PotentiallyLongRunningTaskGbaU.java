/*
 * Obtains a GBA_U session key for one request. The call sequence matches the GBA_ME task; only the
 * telephony support and the procedure type differ. Fresh helpers feed a GBA_U bootstrapping
 * procedure, and a caching strategy turns that procedure, the shared keys cache and the
 * constructor's request fields into the key that the base class keeps for getResult.
 */
package javax.microedition.gba.android.tasks;

import javax.microedition.gba.GbaType;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.android.settings.SettingsProvider;
import javax.microedition.gba.bootstrapping.AuthInfoResponseValidator;
import javax.microedition.gba.bootstrapping.BootstrappingException;
import javax.microedition.gba.bootstrapping.BootstrappingProcedure;
import javax.microedition.gba.bootstrapping.BootstrappingProcedureGbaU;
import javax.microedition.gba.bootstrapping.CNonceProvider;
import javax.microedition.gba.bootstrapping.CNonceProviderImpl;
import javax.microedition.gba.bootstrapping.TmpiProvider;
import javax.microedition.gba.cache.CachingStrategy;
import javax.microedition.gba.cache.CachingStrategyImpl;
import javax.microedition.gba.cache.GbaKeysCache;
import javax.microedition.gba.cache.GbaKeysCacheSynchronizedSingleton;
import javax.microedition.gba.net.GbaHttpProviderImpl;
import javax.microedition.gba.telephony.TelephonySupportGbaU;

/**
 * The implementation of the PotentiallyLongRunningTask interface,
 * it is responsible for obtaining the GBA_U keys and caching them.
 */
public class PotentiallyLongRunningTaskGbaU extends
		PotentiallyLongRunningTaskDefault {
	
	/**
	 * Telephony support given to the GBA_U procedure; it is fixed at construction.
	 */
	protected final TelephonySupportGbaU telephonySupportGbaU;
	
	public PotentiallyLongRunningTaskGbaU(SettingsProvider settingsProvider,
			TmpiProvider tmpiProvider, boolean bypassCache, String nafFqdn,
			byte[] nafSecurProtocolId, TelephonySupportGbaU telephonySupportGbaU) {
		super(settingsProvider, tmpiProvider, bypassCache, nafFqdn,
				nafSecurProtocolId);
		this.telephonySupportGbaU = telephonySupportGbaU;
	}

	/**
	 * Called from doWork, possibly on the worker thread that doWithInterruption waits on with a
	 * time limit; any BootstrappingException goes back to doWork unchanged.
	 */
	@Override
	NafSessionKey obtainKeys() throws BootstrappingException {		
		GbaHttpProviderImpl httpProvider = new GbaHttpProviderImpl();
		CNonceProvider cNonceProvider = new CNonceProviderImpl();
		// Comes from the overridable base-class factory, so a subclass can supply its own
		// validator.
		AuthInfoResponseValidator authInfoResponseValidator = this
				.createAuthInfoResponseValidator();

		BootstrappingProcedure bootstrappingProcedure = new BootstrappingProcedureGbaU(
				telephonySupportGbaU, 
				httpProvider, 
				settingsProvider, cNonceProvider,
				tmpiProvider, authInfoResponseValidator);

		CachingStrategy cachingStrategy = new CachingStrategyImpl();
		// Retrieved through the same instance() call that the GBA_ME task uses.
		GbaKeysCache keysCache = GbaKeysCacheSynchronizedSingleton.instance();

		// GbaType.GBA_U is the only argument that differs from the GBA_ME version of this call.
		NafSessionKey nafSessionKey = cachingStrategy.getKeys(
				bootstrappingProcedure, bypassCache, nafFqdn, nafSecurProtocolId,
				GbaType.GBA_U, keysCache);
		
		return nafSessionKey;
	}

}
