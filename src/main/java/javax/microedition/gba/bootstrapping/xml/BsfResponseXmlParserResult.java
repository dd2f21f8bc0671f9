package javax.microedition.gba.bootstrapping.xml;

/**
 * Mutable holder. Both fields stay null until a setter or the two-argument constructor fills them.
 * The values are kept as raw strings, unparsed.
 */
public class BsfResponseXmlParserResult {
    private String btid;
    private String keylifetime;
    
    public BsfResponseXmlParserResult() {
    }
    
    public BsfResponseXmlParserResult(String btid, String keylifetime) {
        this.btid = btid;
        this.keylifetime = keylifetime;
    }

    /**
     * @return the btid
     */
    public String getBtid() {
        return btid;
    }

    /**
     * @param btid the btid to set
     */
    public void setBtid(String btid) {
        this.btid = btid;
    }

    /**
     * @return the keylifetime
     */
    public String getKeylifetime() {
        return keylifetime;
    }

    /**
     * @param keylifetime the keylifetime to set
     */
    public void setKeylifetime(String keylifetime) {
        this.keylifetime = keylifetime;
    }
        
}
