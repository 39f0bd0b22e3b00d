/*
 * MvpDelegate calls createPresenter lazily; a null result leaves the screen without a presenter.
 */
package com.bralevex.arch.mvp;

/**
 * Creates the presenter of an MVP view.
 */
public abstract class PresenterFactory<V, P extends BasePresenter<V>> {

    public abstract P createPresenter();
}
