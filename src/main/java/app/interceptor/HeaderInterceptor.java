/*
 * Adds Token, Secret and Device-Params headers to every request that passes through. The device
 * parameters are serialized, URL-encoded and cached on first use, while the token and secret are
 * read again for each request.
 */
package app.interceptor;

import com.google.gson.Gson;
import com.prisavia.location.data.repositories.LocationRepository;

import java.io.IOException;
import java.net.URLEncoder;

import app.params.PrisaviaParams;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    public String deviceParams;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (deviceParams == null) {
            deviceParams = URLEncoder.encode(new Gson().toJson(new PrisaviaParams()), "UTF-8");
        }
        // header() replaces any existing value under the same name, and UTF-8 URL-encoding keeps
        // every value within characters that are valid in a header.
        Request request = chain.request().newBuilder()
                .header("Token", URLEncoder.encode(LocationRepository.getStoredToken(), "UTF-8"))
                .header("Secret", URLEncoder.encode(LocationRepository.getSecret(), "UTF-8"))
                .header("Device-Params", deviceParams)
                .build();
        return chain.proceed(request);
    }
}
