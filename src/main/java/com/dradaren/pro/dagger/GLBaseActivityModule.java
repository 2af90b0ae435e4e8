/*
 * Registers GLBaseActivitySubcomponent's builder as the injector factory for GLBaseActivity, in
 * the activity-class-keyed map that dagger.android uses to inject activities.
 */
package com.dradaren.pro.dagger;

import android.app.Activity;

import com.dradaren.pro.components.base.GLBaseActivity;

import dagger.Binds;
import dagger.multibindings.ClassKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = GLBaseActivitySubcomponent.class)
public abstract class GLBaseActivityModule {
    @Binds
    @IntoMap
    @ClassKey(GLBaseActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindYourActivityInjectorFactory(GLBaseActivitySubcomponent.Builder builder);
}
