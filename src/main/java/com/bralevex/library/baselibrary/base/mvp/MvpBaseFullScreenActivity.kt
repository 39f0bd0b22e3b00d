/*
 * Full-screen base activity with the same MVP wiring as the bar variant. onCreate gives an
 * MvpDelegate a presenter factory, this activity as host, and the view from provideMvpView. It
 * then adds the delegate as a lifecycle observer. onDestroy releases the delegate first.
 */
package com.bralevex.library.baselibrary.base.mvp

import android.os.Bundle
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.arch.mvp.MvpDelegate
import com.bralevex.arch.mvp.MvpView
import com.bralevex.arch.mvp.PresenterFactory
import com.bralevex.arch.mvp.ReflectionPresenterFactory
import com.bralevex.library.baselibrary.base.BaseFullScreenActivity

abstract class MvpBaseFullScreenActivity<V : MvpView, P : BasePresenter<V>>:
    BaseFullScreenActivity(){

    private val mMvpDelegate = MvpDelegate<V, P>()

    /**
     * 提供PresenterFactory用来创建Presenter的实例
     */
    open fun providePresenterFactory(): PresenterFactory<V, P> {
        // Uses javaClass, which is the concrete subclass's class at runtime.
        return ReflectionPresenterFactory(javaClass)
    }

    /**
     * 返回MVP中的View对象，默认为当前Activity，可重写指定你的View
     */
    open fun provideMvpView(): Any {
        return this
    }

    /**
     * 获得当前的Presenter
     */
    open val presenter: P?
        get() = mMvpDelegate.getPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory and view hooks are called during super-first subclass onCreate chains,
        // before that subclass's own initialisation runs.
        mMvpDelegate.setPresenterFactory(providePresenterFactory())
        mMvpDelegate.setHost(this)
        mMvpDelegate.setMvpView(provideMvpView())
        // The observer is added ahead of super.onCreate so the delegate sees the lifecycle from
        // its start.
        lifecycle.addObserver(mMvpDelegate)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        mMvpDelegate.destroy(this)
        super.onDestroy()
    }
    
}
