package javax.microedition.gba.bootstrapping.xml;

/**
 * Turns the BSF reply XML into btid and lifetime, or throws.
 */
public interface BsfResponseXmlParser {

    /**
     * 
     * @param xmlFromResponse the String Xml content of the BSF reply 
     * @return {@link BsfResponseXmlParserResult} Parses the data from the xmlFromResponse and returns the result.
     * @throws BsfResponseXmlParserException
     */
    BsfResponseXmlParserResult parseXml(String xmlFromResponse) throws BsfResponseXmlParserException;

}
