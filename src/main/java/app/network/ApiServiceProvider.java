/*
 * Returns a new Gson instance with default settings on every call.
 */
package app.network;

import com.google.gson.Gson;

public final class ApiServiceProvider {
    private ApiServiceProvider() {
    }

    public static Gson provideApiService() {
        return new Gson();
    }
}
