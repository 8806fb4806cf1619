/*
 * Builds a UserApi by delegating to ApiServiceModule with the given Gson instance.
 */
package app.network;

import app.api.UserApi;

import com.google.gson.Gson;

public final class UserApiProvider {
    private UserApiProvider() {
    }

    public static UserApi provideUserApi(Gson gson) {
        return ApiServiceModule.provideUserApi(gson);
    }
}
