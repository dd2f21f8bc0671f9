/*
 * Contract for writing HTTP traffic to the log: a request, with or without its target host, and a
 * response.
 */
package javax.microedition.gba.net;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public interface HttpLogger {

    void logHttpRequest(HttpHost target, HttpUriRequest request);

    void logHttpRequest(HttpUriRequest request);

    void logHttpResponse(HttpResponse response);

}
