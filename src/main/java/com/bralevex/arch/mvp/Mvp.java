package com.bralevex.arch.mvp;

/**
 * Marks a screen as the MVP view of the presenter named by its {@link LifeCycleAble} annotation.
 */
public interface Mvp extends MvpView {
}
