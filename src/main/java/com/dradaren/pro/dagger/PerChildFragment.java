package com.dradaren.pro.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A custom scope annotation to narrow the lifecycle of Component objects to a child Fragment instance.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerChildFragment {}
