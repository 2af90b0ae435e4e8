/*
 * Holds the Application given at construction and binds it as a singleton. Providers in other
 * modules that take an Application receive this instance.
 */
package com.dradaren.pro.dagger;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies the Application to the component graph.
 */
@Module
public class AppModule {

    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application providesApplication() {
        return mApplication;
    }
}
