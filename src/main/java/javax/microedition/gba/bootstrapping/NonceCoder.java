package javax.microedition.gba.bootstrapping;

import javax.microedition.gba.bootstrapping.wrappers.Nonce;

/**
 *
 * This is interface for {@code NonceCoder}. 
 */

public interface NonceCoder {
    /**
     * This method decodes {@code Nonce} from it string representation.
     * The incoming string is the Base64 encoding of RAND, AUTN and
     * optional server specific data.
     * @param nonceStr - the incoming string
     * @return not null {@code Nonce} value
     */
    public Nonce decodeNonceString(String nonceStr);
    
    /**
     * This method encodes {@code Nonce} into {@code String} representation.
     * The outcoming string is the Base64 encoding of RAND, AUTN and
     * optional server specific data.
     * @param nonce
     * @return not null string representation of {@code Nonce}
     */
    public String encodeNonce(Nonce nonce);
}
