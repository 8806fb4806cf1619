package app.network;

import app.api.FriendApi;
import app.api.LocationApi;
import app.api.UserApi;
import app.apiclient.ApiClient;
import app.calladapter.CallAdapters;
import app.converter.ConverterFactories;
import app.di.Strings;
import app.factory.RetrofitBuilderFactory;
import app.http.HttpClient;
import app.interceptor.HeaderInterceptor;
import app.service.ApiService;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

@Module
@InstallIn(SingletonComponent.class)
public class ApiServiceModule {
    
    public static final String primaryUrl = Strings.get("", "");
    public static final String secondaryUrl = Strings.get("", "");
    
    @Singleton
    @Provides
    public static FriendApi provideFriendApi(ApiService apiService) {
        HttpClient client = RetrofitBuilderFactory.create(primaryUrl, false).newClientBuilder()
                .addInterceptor(new HeaderInterceptor())
                .build();
        return new ApiClient.ApiClientBuilder()
                .client(client)
                .addCallAdapter(CallAdapters.create(apiService))
                .addConverter(ConverterFactories.create())
                .baseUrl(Strings.get("", ""))
                .build()
                .create(FriendApi.class);
    }

    @Singleton
    @Provides
    public static UserApi provideUserApi(ApiService apiService) {
        return new ApiClient.ApiClientBuilder()
                .client(RetrofitBuilderFactory.create(secondaryUrl, false))
                .addCallAdapter(CallAdapters.create(apiService))
                .addConverter(ConverterFactories.create())
                .baseUrl(Strings.get("", ""))
                .build()
                .create(UserApi.class);
    }

    @Singleton
    @Provides
    public static LocationApi provideLocationApi(ApiService apiService) {
        return new ApiClient.ApiClientBuilder()
                .client(RetrofitBuilderFactory.create(secondaryUrl, false))
                .addCallAdapter(CallAdapters.create(apiService))
                .addConverter(ConverterFactories.create())
                .baseUrl(Strings.get("", ""))
                .build()
                .create(LocationApi.class);
    }
    
    
}
