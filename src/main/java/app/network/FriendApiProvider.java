/*
 * Builds a FriendApi by delegating to ApiServiceModule with the given Gson instance.
 */
package app.network;

import app.api.FriendApi;

import com.google.gson.Gson;

public final class FriendApiProvider {
    private FriendApiProvider() {
    }

    public static FriendApi provideFriendApi(Gson gson) {
        return ApiServiceModule.provideFriendApi(gson);
    }
}
