package javax.microedition.gba.bootstrapping.xml;

/**
 * Checked exception for failures in the bootstrapping reply parser, built either from an
 * underlying cause or from a plain message.
 */
public class BsfResponseXmlParserException extends Exception {
    private static final long serialVersionUID = 1L;

    public BsfResponseXmlParserException(Throwable throwable) {
        super(throwable);
    }

    public BsfResponseXmlParserException(String detailMessage) {
        super(detailMessage);
    }
    
}
