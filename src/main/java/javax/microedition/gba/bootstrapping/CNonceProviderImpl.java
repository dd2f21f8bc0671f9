/*
 * The provider keeps no state: each create() call goes to the static CNonce factory, and any
 * NoSuchAlgorithmException from it reaches the caller.
 */
package javax.microedition.gba.bootstrapping;

import java.security.NoSuchAlgorithmException;

import javax.microedition.gba.bootstrapping.wrappers.CNonce;

/**
 * Default {@link CNonceProvider}, delegating to {@link CNonce#create()}.
 * 
 */
public class CNonceProviderImpl implements  CNonceProvider {
    @Override
    public CNonce create() throws NoSuchAlgorithmException {
        CNonce cNonce = CNonce.create();
        return cNonce;
    }
}
