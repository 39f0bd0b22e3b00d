package com.bralevex.library.baselibrary.base.mvp

import android.os.Bundle
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.arch.mvp.MvpDelegate
import com.bralevex.arch.mvp.u151a
import com.bralevex.arch.mvp.u2dd1
import com.bralevex.arch.mvp.u5230
import com.bralevex.library.baselibrary.base.BaseFullScreenActivity

abstract class MvpBaseFullScreenActivity<V : u2dd1, P : BasePresenter<V>>:
    BaseFullScreenActivity(){

    private val mMvpDelegate = MvpDelegate<V, P>()

    /**
     * 提供PresenterFactory用来创建Presenter的实例
     */
    open fun providePresenterFactory(): u151a<V, P> {
        return u5230(javaClass)
    }

    /**
     * 返回MVP中的View对象，默认为当前Activity，可重写指定你的View
     */
    open fun provideMvpView(): Any {
        // The returned object is passed to the delegate in onCreate; by default it is this
        // activity.
        return this
    }

    /**
     * 获得当前的Presenter
     */
    open fun getPresenter(): P {
        return mMvpDelegate.到()
    }

    /**
     * Factory, activity and MVP view are set on the delegate, and it is handed to lifecycle,
     * before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mMvpDelegate.ٮ(providePresenterFactory())
        mMvpDelegate.ⷑ(this)
        mMvpDelegate.㴅(provideMvpView())
        lifecycle.ⷑ(mMvpDelegate)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The delegate is called with this activity before super.onDestroy.
        mMvpDelegate.㹷(this)
        super.onDestroy()
    }
    
}
