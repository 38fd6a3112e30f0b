/*
 * Creates the presenter and attaches this activity before BaseActivity.onCreate runs initViewData,
 * so initViewData can use mPresenter; detaching happens after BaseActivity's destroy steps.
 */
package com.core.libs.base

import android.os.Bundle

abstract class KBaseActivity<P : BasePresenter<*>> : BaseActivity() {
    var mPresenter: P? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        mContext = this
        mPresenter = initPresenter()
        mPresenter!!.attachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter!!.detachView()
    }

    protected abstract fun initPresenter(): P
}
