package com.bralevex.library.baselibrary.base.mvp

import android.os.Bundle
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.arch.mvp.MvpDelegate
import com.bralevex.arch.mvp.u151a
import com.bralevex.arch.mvp.u2dd1
import com.bralevex.arch.mvp.u5230
import com.bralevex.library.baselibrary.base.BaseBarActivity

abstract class MvpBaseBarActivity<V : u2dd1, P : BasePresenter<V>>:
    BaseBarActivity(){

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
        // Whatever this returns is passed to the delegate in onCreate; the default is this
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
     * The delegate gets its factory, this activity and the MVP view, and is handed to lifecycle,
     * all before super.onCreate runs.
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
