/*
 * Creates a screen's presenter lazily through a factory, attaches the screen's view and host to
 * it, and forwards lifecycle events to it. The screen must call setPresenterFactory and setHost
 * before setMvpView, because setMvpView creates the presenter and attach copies the host and view
 * at that moment. If no factory is set yet, creation waits until getPresenter or onCreate. Only
 * onCreate can create the presenter; later events reach it only if it already exists.
 */
package com.bralevex.arch.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Holds the presenter of an MVP screen. The screen gives it the factory, itself as host and the MVP
 * view before its own onCreate runs; the presenter is created on first use (so it already exists
 * while the screen sets itself up) and gets the view and host attached. Added as a lifecycle
 * observer, the delegate passes the host's lifecycle events on to the presenter.
 */
public class MvpDelegate<V, P extends BasePresenter<V>> implements DefaultLifecycleObserver {

    private PresenterFactory<V, P> presenterFactory;
    private Object host;
    private Object mvpView;
    private P presenter;

    public void setPresenterFactory(PresenterFactory<V, P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<V, P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setHost(Object host) {
        this.host = host;
    }

    public void setMvpView(Object mvpView) {
        this.mvpView = mvpView;
        // The screen sets the view before its own onCreate: the presenter is made and attached now, so a
        // screen that reaches its presenter through its own factory while it sets itself up finds it attached.
        if (presenter != null) attach(); else getPresenter();
    }

    /**
     * The cast is unchecked, so a view of the wrong type is only noticed when the presenter uses
     * it as V.
     */
    @SuppressWarnings("unchecked")
    private void attach() {
        presenter.setHost(host);
        presenter.attachView((V) mvpView);
    }

    /**
     * Creates the presenter through the factory on first use; null when the factory gives none.
     */
    public P getPresenter() {
        // A null result is not remembered, so each call asks the factory again until it returns a
        // presenter.
        if (presenter == null && presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            if (presenter != null) attach();
        }
        return presenter;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        P p = getPresenter();
        if (p != null) p.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (presenter != null) presenter.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (presenter != null) presenter.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (presenter != null) presenter.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (presenter != null) presenter.onStop(owner);
    }

    /**
     * Through BasePresenter.onDestroy, this also detaches the view and clears the presenter's
     * host.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (presenter != null) presenter.onDestroy(owner);
    }

    /**
     * Called by the host before its own onDestroy: the view is detached so the presenter stops
     * calling into a screen that is going away.
     */
    public void destroy(Object host) {
        // Hosts are compared by identity, so passing a different host object leaves the view
        // attached.
        if (presenter != null && this.host == host) presenter.detachView();
    }
}
