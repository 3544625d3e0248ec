package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Stands in for android.net.http.AndroidHttpClient of Android's legacy Apache HTTP library
 * (org.apache.http.legacy, not on the SDK 35 class path): an Apache HttpClient with Android's
 * defaults, built by newInstance and released by close.
 */
public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient() {
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        if (userAgent != null) {
            client.getParams().setParameter("http.useragent", userAgent);
        }
        return client;
    }
}
