/*
 * Apache DefaultHttpClient subclass built with its default settings, adding a log tag and nothing
 * else.
 */
package javax.microedition.gba.net;

import javax.microedition.gba.util.LogTag;

import org.apache.http.impl.client.DefaultHttpClient;

class CustomHttpClient extends DefaultHttpClient {
    private static final String TAG = LogTag.getTag(CustomHttpClient.class);

    public CustomHttpClient() {}
}
