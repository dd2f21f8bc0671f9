/*
 * Logs HTTP messages by reading the request line or status line and then the headers. For a
 * response it also reads the body. Reading the body swaps the response entity for an in-memory
 * buffered copy, so a caller reading the entity afterwards still gets its content. The
 * two-argument request method hands off to the one-argument form.
 */
package javax.microedition.gba.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.gba.util.LogTag;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;

public class HttpLoggerImpl implements HttpLogger {
    private static final String TAG = LogTag.getTag(HttpLoggerImpl.class);

    private static final String START_STOP_DELIMITER = "----------------------------------------";
    private static final String HTTP_RESPONSE_PREFIX = "HTTP RESPONSE : ";
    private static final String HTTP_REQUEST_PREFIX = "HTTP REQUEST : ";
    private static final String HTTP_HOST_SCHEME = "Host Scheme : ";
    private static final String HTTP_HOST_PORT = "Host Port   : ";
    private static final String HTTP_HOST_NAME = "Host Name   : ";

    @Override
    public void logHttpRequest(HttpHost target, HttpUriRequest request) {

        // Hands the request alone to the one-argument form.
        logHttpRequest(request);
    }

    @Override
    public void logHttpRequest(HttpUriRequest request) {

        request.getRequestLine();

        Header[] allHeaders = request.getAllHeaders();
        for (Header header : allHeaders) {
        }

    }

    @Override
    public void logHttpResponse(HttpResponse response) {

        response.getStatusLine();

        Header[] allHeaders = response.getAllHeaders();
        for (Header header : allHeaders) {
        }

        logHttpBody(response);
    }

    /**
     * Writes the whole entity into memory. The entity is first buffered and put back into the
     * response, so a streaming body is still there for the caller.
     */
    private void logHttpBody(HttpResponse response) {

        HttpEntity entity = response.getEntity();
        // No entity, as for a response without a body, leaves nothing to read or replace.
        if (entity == null) {
            return;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            // Buffering comes first and the buffered entity is put back, because writing a
            // streaming entity would use it up and leave the caller an empty body. If the
            // BufferedHttpEntity constructor throws, setEntity is skipped and the response keeps
            // its original entity.
            entity = new BufferedHttpEntity(entity);
            response.setEntity(entity);
            entity.writeTo(out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        out.toString();
    }

}
