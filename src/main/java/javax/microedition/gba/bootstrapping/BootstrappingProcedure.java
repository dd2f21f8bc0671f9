/*
 * Contract for one bootstrapping variant: perform yields a NAF session key for the given NAF id,
 * and getGbaTypeIndicator names the variant, GBA_ME or GBA_U in the shown subclasses.
 */
package javax.microedition.gba.bootstrapping;

import javax.microedition.gba.NafId;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.bootstrapping.wrappers.GbaTypeIndicator;

public interface BootstrappingProcedure {

	/**
	 * @param nafId
	 * @return Naf session key.
	 * @throws BootstrappingException
	 */
	NafSessionKey perform(NafId nafId) throws BootstrappingException;

	GbaTypeIndicator getGbaTypeIndicator();

}
