package com.dradaren.pro.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * This is a scoping annotation to indicate the lifetime of a class managed
 * by a Subcomponent matches that of the Activity. This allows a Binding to
 * be declared per instance of the Activity.
 *
 */

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
