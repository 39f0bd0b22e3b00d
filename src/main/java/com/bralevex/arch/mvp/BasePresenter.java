/*
 * Holds the view and the host that a presenter works against, and reacts to the host's lifecycle.
 * MvpDelegate sets both before it forwards any events. onDestroy clears both, so after it
 * isViewAttached is false and getMvpView returns null.
 */
package com.bralevex.arch.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Base presenter. The view is attached by {@link MvpDelegate} when the presenter is created and
 * detached when its host is destroyed, so presenters reach it as a nullable mvpView. The host is the
 * activity (or other owner) the presenter lives in. Lifecycle events of the host are passed on to
 * the presenter.
 */
public class BasePresenter<V> implements DefaultLifecycleObserver {

    private V mvpView;
    private Object host;

    public void attachView(V view) {
        this.mvpView = view;
    }

    public void detachView() {
        this.mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public void setHost(Object host) {
        this.host = host;
    }

    public Object getHost() {
        return host;
    }

    /**
     * A subclass that overrides this must call super, or the view and host outlive the screen.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        detachView();
        host = null;
    }
}
