/*
 * Builds the network graph in dependency order. The Application feeds the cache and the
 * preferences, the cache goes into the unnamed OkHttpClient, and that client together with the
 * custom Gson goes into Retrofit, which creates each service interface. Every binding is a
 * singleton, so all services share one Retrofit, one client and one cache. The "logs" client is a
 * separate binding with no cache, and only injection points that ask for that name receive it.
 */
package com.dradaren.pro.dagger;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradaren.pro.database.Notification;
import com.dradaren.pro.database.SpotFeature;
import com.dradaren.pro.net.CheckinService;
import com.dradaren.pro.net.Equipments;
import com.dradaren.pro.net.ProfileService;
import com.dradaren.pro.net.Rankings;
import com.dradaren.pro.net.SessionService;
import com.dradaren.pro.net.SpotService;
import com.dradaren.pro.net.response.FeatureValueDeserializer;
import com.dradaren.pro.net.response.NotificationDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies the HTTP stack (Gson, cache, OkHttp, Retrofit on the server base URL), the Retrofit
 * services and the default SharedPreferences.
 */
@Module
public class NetModule {

    /**
     * 10 MiB, that is 10,485,760 bytes of cached responses, stored in the app's cache directory.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Retrofit resolves each service's relative paths against this URL. Its builder rejects a base
     * URL whose path does not end in '/'.
     */
    private final String mBaseUrl;

    public NetModule(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    Cache provideOkHttpCache(Application application) {
        return new Cache(application.getCacheDir(), CACHE_SIZE);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        // Notification and SpotFeature are parsed by their own deserializers instead of Gson's
        // field reflection, wherever this Gson reads a response body.
        return new GsonBuilder()
                .registerTypeAdapter(Notification.class, new NotificationDeserializer())
                .registerTypeAdapter(SpotFeature.class, new FeatureValueDeserializer())
                .create();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClientWithCache(Cache cache) {
        // This is the unqualified client, so it is the one provideRetrofit receives.
        return new OkHttpClient.Builder().cache(cache).build();
    }

    @Provides
    @Singleton
    @Named("logs")
    OkHttpClient provideOkHttpLogsEnabled() {
        // Logs the method and URL before the call and the status code after it. The request passes
        // through unchanged, and if proceed throws, no response line is logged.
        Interceptor logs = chain -> {
            Log.d("OkHttp", "--> " + chain.request().method() + " " + chain.request().url());
            Response response = chain.proceed(chain.request());
            Log.d("OkHttp", "<-- " + response.code() + " " + response.request().url());
            return response;
        };
        return new OkHttpClient.Builder().addInterceptor(logs).build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // The Gson converter parses bodies with the custom Gson above. The RxJava2 adapter lets
        // service methods return RxJava 2 types as well as Call.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(mBaseUrl)
                .client(okHttpClient)
                .build();
    }

    @Provides
    @Singleton
    Equipments provideEquipmentService(Retrofit retrofit) {
        // Each create call builds a proxy for the interface. Being a singleton, it is built once
        // per component.
        return retrofit.create(Equipments.class);
    }

    @Provides
    @Singleton
    ProfileService provideProfileService(Retrofit retrofit) {
        return retrofit.create(ProfileService.class);
    }

    @Provides
    @Singleton
    SpotService provideSpotService(Retrofit retrofit) {
        return retrofit.create(SpotService.class);
    }

    @Provides
    @Singleton
    CheckinService provideCheckinService(Retrofit retrofit) {
        return retrofit.create(CheckinService.class);
    }

    @Provides
    @Singleton
    SessionService provideSessionService(Retrofit retrofit) {
        return retrofit.create(SessionService.class);
    }

    @Provides
    @Singleton
    Rankings provideRankingService(Retrofit retrofit) {
        return retrofit.create(Rankings.class);
    }
}
