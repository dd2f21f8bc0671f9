/*
 * Contract for sending an HTTP request and getting its response, with two execute overloads shaped
 * like Apache HttpClient's: pass the request alone, or a target host, request and context.
 */
package javax.microedition.gba.net;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public interface GbaHttpProvider {

    HttpResponse execute(HttpUriRequest request)
            throws ClientProtocolException, IOException;

    HttpResponse execute(HttpHost target, HttpUriRequest request,
            HttpContext context) throws ClientProtocolException, IOException;
}
