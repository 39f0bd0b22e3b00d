/*
 * A runtime-retained, inherited type annotation that lists presenter classes; only the first entry
 * is created, and an empty array counts as no annotation.
 */
package com.bralevex.arch.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter classes of the annotated view; {@link ReflectionPresenterFactory} creates the
 * first one.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindPresenter {
    Class<? extends BasePresenter>[] presenter();
}
