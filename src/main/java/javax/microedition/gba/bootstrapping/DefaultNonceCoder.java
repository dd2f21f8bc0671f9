/*
 * Converts between a Base64 nonce string and a Nonce made of a 16-byte RAND, a 16-byte AUTN and
 * optional trailing server-specific bytes. Decoding splits the decoded bytes in that fixed order
 * and keeps the original string inside the Nonce. Encoding checks the two fixed fields and joins
 * them back in the same order before Base64 encoding. The two methods share only the layout
 * constants.
 */
package javax.microedition.gba.bootstrapping;

import android.util.Base64;

import javax.microedition.gba.bootstrapping.wrappers.Nonce;
import javax.microedition.gba.util.LogTag;

/**
 * DefaultNonceCoder is default implementation of NonceCoder.    
 * 
 */
public class DefaultNonceCoder implements NonceCoder {
    private static final String TAG = LogTag.getTag(DefaultNonceCoder.class);

    /**
     * Base64.DEFAULT adds line terminators to encoded output, so encodeNonce can return a string
     * containing newlines.
     */
    private static final int BASE64_CODING_FLAGS = Base64.DEFAULT;
    
    private static final int AUTN_LEN = 16;
    private static final int RAND_LEN = 16;

    @Override
    public Nonce decodeNonceString(String nonceStr) {
        if (nonceStr == null || nonceStr.length() == 0) {
            throw new IllegalArgumentException("nonceStr must be not empty.");
        }
        
        byte[] decodedData = Base64.decode(nonceStr, BASE64_CODING_FLAGS);
        // Fewer than 32 decoded bytes cannot hold both RAND and AUTN; exactly 32 bytes is accepted
        // and yields no server data.
        if (decodedData.length < RAND_LEN+AUTN_LEN) {
            throw new IllegalStateException("The length of decoded content is less then required.");
        }
        
            
        byte[] rand = new byte[RAND_LEN];
        byte[] autn = new byte[AUTN_LEN]; 

        
        System.arraycopy(decodedData, 0, rand, 0, RAND_LEN);
        System.arraycopy(decodedData, RAND_LEN, autn, 0, AUTN_LEN);
        
        byte[] serverSpecificData = null;
        // For example, 40 decoded bytes leave 8 bytes of server-specific data, while 32 bytes
        // leave the field null.
        int serverSpecificDataLen = decodedData.length - RAND_LEN - AUTN_LEN; 
        if (serverSpecificDataLen > 0) {
            serverSpecificData = new byte[serverSpecificDataLen];
            System.arraycopy(decodedData, RAND_LEN + AUTN_LEN, serverSpecificData, 0, serverSpecificDataLen);
        }
        
        Nonce nonce = new Nonce(rand, autn, serverSpecificData, nonceStr); 
        return nonce;
    }

    @Override
    public String encodeNonce(Nonce nonce) {
        if (nonce == null) {
            throw new IllegalArgumentException("nonceStr must be not empty.");
        }
        
        byte[] rand = nonce.getRand();
        byte[] autn = nonce.getAutn();
        byte[] serverSpecificData = nonce.getServerSpecificData();
        
        if (rand == null || rand.length != RAND_LEN) {
            throw new IllegalStateException("Something wrong with rand.");
        }
        
        if (autn == null || autn.length != AUTN_LEN) {
            throw new IllegalStateException("Something wrong with autn.");
        }
        
        // A null server-specific field counts as zero length, so a Nonce decoded from exactly 32
        // bytes re-encodes to the same 32-byte payload.
        int serverSpecificDataLen = serverSpecificData == null ? 0 : serverSpecificData.length;
        
        int dataLen = rand.length + autn.length + serverSpecificDataLen;
        byte[] data = new byte[dataLen]; 
        
        System.arraycopy(rand, 0, data, 0, RAND_LEN);
        System.arraycopy(autn, 0, data, RAND_LEN, AUTN_LEN);
        
        if (serverSpecificDataLen > 0) {
            System.arraycopy(serverSpecificData, 0, data, RAND_LEN+AUTN_LEN, serverSpecificDataLen);
        }
        
        String nonceStr = Base64.encodeToString(data, BASE64_CODING_FLAGS);
        
        return nonceStr;
    }
}
