/*
 * A runtime-retained, inherited type annotation that the factory reads last, so it only counts
 * when no CreatePresenter, RequiresPresenter or non-empty BindPresenter is present.
 */
package com.bralevex.arch.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class that {@link ReflectionPresenterFactory} creates for the annotated view.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LifeCycleAble {
    Class<? extends BasePresenter> presenter();
}
