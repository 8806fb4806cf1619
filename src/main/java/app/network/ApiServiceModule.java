/*
 * Provides the three Retrofit API interfaces as singletons. Each provider builds an OkHttp client
 * with RetrofitBuilderFactory, attaches the injected Gson converter and an RxJava3 call adapter,
 * and takes the base URL from the api_base_url string resource. Only the friend API adds a
 * HeaderInterceptor to its client.
 */
package app.network;

import app.api.FriendApi;
import app.api.LocationApi;
import app.api.UserApi;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import app.di.Strings;
import app.factory.RetrofitBuilderFactory;
import okhttp3.OkHttpClient;
import app.interceptor.HeaderInterceptor;
import com.google.gson.Gson;
import com.zhuiji.position.R;
import core.AppContext;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

@Module
@InstallIn(SingletonComponent.class)
public class ApiServiceModule {
    
    /**
     * Passed to RetrofitBuilderFactory for the friend client, while the user and location clients
     * use secondaryUrl.
     */
    public static final String primaryUrl = Strings.get("", "");
    public static final String secondaryUrl = Strings.get("", "");
    
    @Singleton
    @Provides
    public static FriendApi provideFriendApi(Gson gson) {
        // newBuilder copies the factory-made client, so the header interceptor is added to this
        // client only and the original stays unchanged.
        OkHttpClient client = RetrofitBuilderFactory.create(primaryUrl, false).newBuilder()
                .addInterceptor(new HeaderInterceptor())
                .build();
        // The base URL comes from resources and not from primaryUrl, so all three APIs share the
        // same base URL whatever string the client factory received.
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(AppContext.getContext().getString(R.string.api_base_url))
                .build()
                .create(FriendApi.class);
    }

    @Singleton
    @Provides
    public static UserApi provideUserApi(Gson gson) {
        // Because of singleton scope, this client and the others are built only once, on first
        // injection.
        return new Retrofit.Builder()
                .client(RetrofitBuilderFactory.create(secondaryUrl, false))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(AppContext.getContext().getString(R.string.api_base_url))
                .build()
                .create(UserApi.class);
    }

    @Singleton
    @Provides
    public static LocationApi provideLocationApi(Gson gson) {
        return new Retrofit.Builder()
                .client(RetrofitBuilderFactory.create(secondaryUrl, false))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(AppContext.getContext().getString(R.string.api_base_url))
                .build()
                .create(LocationApi.class);
    }
    
    
}
