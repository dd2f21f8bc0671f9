/*
 * Wraps a client-generated nonce string, fixed once built. The no-argument create() joins the
 * current time in milliseconds and two random 64-bit values in hex with colons, hashes that text
 * through an MD5 calculator and keeps the hex digest. create(String) wraps whatever value it is
 * given without any check.
 */
package javax.microedition.gba.bootstrapping.wrappers;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

import javax.microedition.gba.bootstrapping.aka.DefaultMd5Calculator;
import javax.microedition.gba.bootstrapping.aka.Md5Calculator;
import javax.microedition.gba.bootstrapping.aka.Md5Result;

/**
 * Client Nonce.
 * 
 * Client nonce is not a GBA nonce! Client nonce is created by UE.
 */
public class CNonce {
    /**
     * One SecureRandom is shared by all create() calls rather than seeded again each time.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String value;
    
    private CNonce(String val) {
        this.value = val;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }
    
    public static CNonce create() throws NoSuchAlgorithmException {
        // Two random longs after the timestamp keep inputs distinct even within one millisecond,
        // e.g. "1234:ff:a0" for time 1234 and random values 255 and 160.
        String dataStr = "" + (new Date()).getTime()
                + ":" + Long.toHexString(RANDOM.nextLong())
                + ":" + Long.toHexString(RANDOM.nextLong());

        Md5Calculator md5Calculator = new DefaultMd5Calculator();
        Md5Result md5Result = md5Calculator.calculate(dataStr);
        
        String hexVal = md5Result.getHexRepresentation();
        
        CNonce cNonce = new CNonce(hexVal);
        return cNonce;
    }
    
    public static CNonce create(String val) {
        CNonce cNonce = new CNonce(val);
        return cNonce;
    }
    
    @Override
    public String toString() {
        return "CNonce [value=" + value + "]";
    }
    
}
