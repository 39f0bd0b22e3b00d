/*
 * A screen that implements this must supply both loading calls for its presenters.
 */
package com.bralevex.arch.mvp;

/**
 * The view side of MVP: presenters show and close the screen's loading indicator through it.
 */
public interface MvpView {

    void showMvpLoading();

    void dismissMvpLoading();
}
