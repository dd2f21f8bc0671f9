package javax.microedition.gba.net;

import android.util.Log;

import java.io.IOException;

import javax.microedition.gba.util.LogTag;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.protocol.HttpContext;

public class GbaHttpProviderImpl implements GbaHttpProvider {
    private static final String TAG = LogTag.getTag(GbaHttpProviderImpl.class);
    /**
     * One client per provider instance, shared by both execute overloads.
     */
    private final CustomHttpClient customHttpClient = new CustomHttpClient();
    private final HttpLogger httpLogger = new HttpLoggerImpl();

    @Override
    public HttpResponse execute(HttpUriRequest request)
            throws ClientProtocolException, IOException {

        HttpResponse response = customHttpClient.execute(request);
        // The response entity is buffered before it is returned, so callers may read the body more
        // than once.
        response = processEntityForRepeatableReading(response);

        return response;
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpUriRequest request,
            HttpContext context) throws ClientProtocolException, IOException {

        HttpResponse response = customHttpClient.execute(target, request,
                context);
        response = processEntityForRepeatableReading(response);

        return response;
    }

    /**
     * Wraps the entity in a BufferedHttpEntity, which holds the whole body in memory, so it can be
     * read more than once, for example logged and then parsed. A response without a body keeps no
     * entity. If buffering throws IOException, the error is logged and thrown on.
     */
    private HttpResponse processEntityForRepeatableReading(HttpResponse response) throws IOException {
        try {
            HttpEntity oldEntity = response.getEntity();
            if (oldEntity == null) {
                return response;
            }
            BufferedHttpEntity newEntity = new BufferedHttpEntity(oldEntity);

            response.setEntity(newEntity);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        }

        return response;
    }
}
