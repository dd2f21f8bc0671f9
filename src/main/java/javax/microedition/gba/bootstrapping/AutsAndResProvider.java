/*
 * Holds the AUTS and RES byte arrays from an AKA step; AkaResponse and GbaBootstrappingResponse
 * are returned as this type.
 */
package javax.microedition.gba.bootstrapping;

public interface AutsAndResProvider {

	byte[] getAuts();
	
	byte[] getRes();
}
