/*
 * Pulls the btid and lifetime text out of a bootstrapping server's XML reply into a
 * BsfResponseXmlParserResult. The constructor configures one namespace-aware DocumentBuilder, and
 * every parseXml call on that instance reuses it. parseXml parses the whole string into a DOM and
 * requires exactly one BootstrappingInfo element in any namespace. It then reads btid and then
 * lifetime from inside that element. A missing, repeated or childless node throws
 * BsfResponseXmlParserException, so a result is returned only when both nodes were found.
 */
package javax.microedition.gba.bootstrapping.xml;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.gba.util.LogTag;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DefaultBsfResponseXmlParser implements BsfResponseXmlParser {
    
    private static final String TAG = LogTag.getTag(DefaultBsfResponseXmlParser.class);
    /**
     * Wildcard namespace URI, so elements match by local name whatever namespace the reply
     * declares.
     */
    private static final String ALL_NAMESPACES = "*";
    
    private static final String BOOTSTRAPPING_INFO_NODE = "BootstrappingInfo";    
    private static final String BTID_NODE = "btid";        
    private static final String LIFETIME_NODE = "lifetime";
    

    private final DocumentBuilder documentBuilder;
    
    
    public DefaultBsfResponseXmlParser() throws BsfResponseXmlParserException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Needed for the getElementsByTagNameNS lookups, because elements from a parser without
        // namespace awareness have no local name to match.
        documentBuilderFactory.setNamespaceAware(true);
        documentBuilderFactory.setExpandEntityReferences(false);
        try {
            // Reject DOCTYPE declarations to prevent external entity resolution
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // The parser does not support this feature
        }
        // Configuration failures are wrapped so callers deal with a single checked exception type.
        try {
            this.documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new BsfResponseXmlParserException(e);
        }
    }

    
    @Override
    public BsfResponseXmlParserResult parseXml(String xmlFromResponse) throws BsfResponseXmlParserException {
        BsfResponseXmlParserResult result = new BsfResponseXmlParserResult();
                
        // getBytes() encodes with the platform default charset before the parser decodes the bytes
        // again.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlFromResponse.getBytes());        
        Document document;

        try {
            document = documentBuilder.parse(byteArrayInputStream);
        } catch (SAXException e) {
            // Only malformed XML logs the raw reply. I/O failures are wrapped without logging.
            Log.i(TAG, "   xmlFromResponse=" + xmlFromResponse);
            throw new BsfResponseXmlParserException(e);
        } catch (IOException e) {
            throw new BsfResponseXmlParserException(e);
        }
        
        // Searches the whole document, so a BootstrappingInfo nested at any depth counts. Zero
        // matches or two or more are rejected below.
        NodeList bootstrappingInfoNodeList = document.getElementsByTagNameNS(ALL_NAMESPACES, BOOTSTRAPPING_INFO_NODE);
        
        if (bootstrappingInfoNodeList != null && bootstrappingInfoNodeList.getLength() == 1) {
            Node bootstrappingInfoNode = bootstrappingInfoNodeList.item(0);
            if (bootstrappingInfoNode.getNodeType() == Node.ELEMENT_NODE) {
                Element bootstrappingInfoElement = (Element) bootstrappingInfoNode;
                
                
                // btid is parsed first, so a reply that lacks both nodes reports the btid error.
                parseBtidNode(result, bootstrappingInfoElement);
                parseKeylifetimeNode(result, bootstrappingInfoElement);
            } else {
                throw new BsfResponseXmlParserException("Node type is " + bootstrappingInfoNode.getNodeType());
            }
        } else {
            throw new BsfResponseXmlParserException("Something wrong with parsing BootstrappingInfo node.");
        }
        
        
        return result;
    }


    /**
     * Requires exactly one lifetime element anywhere below BootstrappingInfo, not only as a direct
     * child, and stores its first child's value.
     */
    private void parseKeylifetimeNode(BsfResponseXmlParserResult result, Element bootstrappingInfoElement)
            throws BsfResponseXmlParserException {
        NodeList keylifetimeNodeList = bootstrappingInfoElement.getElementsByTagNameNS(ALL_NAMESPACES, LIFETIME_NODE);
        
        if (keylifetimeNodeList != null && keylifetimeNodeList.getLength() == 1) {
            
            Node keylifetimeNode = keylifetimeNodeList.item(0);
            if (keylifetimeNode == null || keylifetimeNode.getFirstChild() == null) {
                throw new BsfResponseXmlParserException("Something wrong with parsing lifetime node.");
            }                    
            
            // Only the first child's value is read. For <lifetime>abc</lifetime> it is "abc". An
            // empty element has no first child and is refused above.
            String keylifetime = keylifetimeNode.getFirstChild().getNodeValue();
            result.setKeylifetime(keylifetime);
        } else {
            throw new BsfResponseXmlParserException("Something wrong with parsing lifetime node.");
        }
    }


    /**
     * Follows the same rules as the lifetime parsing for btid. There must be exactly one
     * descendant with at least one child. For <btid>x</btid> the stored value is "x".
     */
    private void parseBtidNode(BsfResponseXmlParserResult result, Element bootstrappingInfoElement)
            throws BsfResponseXmlParserException {
        NodeList btidNodeList = bootstrappingInfoElement.getElementsByTagNameNS(ALL_NAMESPACES, BTID_NODE);
        
        if (btidNodeList != null && btidNodeList.getLength() == 1) {
            
            Node btidNode = btidNodeList.item(0);
            if (btidNode == null || btidNode.getFirstChild() == null) {
                throw new BsfResponseXmlParserException("Something wrong with parsing btid node.");
            }                    
            
            // Only the first child is read, so <btid>a<!--c-->b</btid> stores "a". If the first
            // child is an element, its node value is null and null is stored.
            String btid = btidNode.getFirstChild().getNodeValue();
            result.setBtid(btid);
        } else {
            throw new BsfResponseXmlParserException("Something wrong with parsing btid node.");
        }
    }

}
