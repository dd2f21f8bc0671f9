package javax.microedition.gba.bootstrapping;

import javax.microedition.gba.NafSessionKey;

/*
 * This listener is called every time new key was obtained. It is used both for first bootstrapping and for new keys
 * derivation. Keys can be obtained by GBA-U or GBA-ME procedure. 
 */
public interface BootstrappingListener {

	/**
	 * New naf session key was established. 
	 * @param nafSessionKey
	 */
	void newKeyObtained(NafSessionKey nafSessionKey);

}
