package javax.microedition.gba.bootstrapping.wrappers;

import android.util.Base64;

public class Auts {

    private static final int BASE64_CODING_FLAGS = Base64.NO_WRAP;

    private final byte[] autsBin;
    private final String autsBase64;
    
    
    public Auts(byte[] autsBin) {
        this.autsBin = autsBin;
        
        this.autsBase64 = Base64.encodeToString(this.autsBin, BASE64_CODING_FLAGS);
    }
    
    /**
     * Returns the Auts Binary data.<br>
     * Do not edit the underlying raw byte[] of the object to prevent damaging
     * the inner state of the object and to keep inner state consistent with 
     * the Base64 form
     */
    public byte[] getAutsBin() {
        return this.autsBin;
    }
    
    /**
     * Returns the Auts Base64 representation data.
     */
    public String getAutsHeaderParameterBase64() {
        return this.autsBase64;
    }

}
