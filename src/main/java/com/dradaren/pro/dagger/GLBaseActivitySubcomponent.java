/*
 * Declares the Dagger subcomponent that injects a GLBaseActivity; GLBaseActivityModule puts its
 * builder into the activity injector factory map.
 */
package com.dradaren.pro.dagger;

import com.dradaren.pro.components.base.GLBaseActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface GLBaseActivitySubcomponent extends AndroidInjector<GLBaseActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GLBaseActivity> {}
}
