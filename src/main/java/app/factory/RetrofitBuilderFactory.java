/*
 * Hands out OkHttpClient instances with 15-second connect, read and write timeouts, creating each
 * one once and caching it per URL and retry setting.
 */
package app.factory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitBuilderFactory {

    public static final Map<String, OkHttpClient> clients = new HashMap<>();

    public static synchronized OkHttpClient create(String url, boolean retryOnConnectionFailure) {
        // The key joins the URL with the boolean's text, so "api" with false becomes "apifalse".
        // Because the method is synchronized, the lookup and put happen together, so each key gets
        // only one client.
        String key = url + retryOnConnectionFailure;
        OkHttpClient client = clients.get(key);
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(retryOnConnectionFailure)
                    .build();
            clients.put(key, client);
        }
        return client;
    }
}
