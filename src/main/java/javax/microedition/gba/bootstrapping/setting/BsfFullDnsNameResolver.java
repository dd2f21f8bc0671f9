/*
 * Supplies the BSF host name and realm used when settings leave them unset.
 */
package javax.microedition.gba.bootstrapping.setting;

public interface BsfFullDnsNameResolver {
	String getBsfFullDnsName();

	String getBsfRealm();
}
