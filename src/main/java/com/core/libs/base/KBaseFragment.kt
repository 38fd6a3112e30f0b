/*
 * Adds a presenter to BaseFragment: onCreateView first inflates the root view through the base
 * class, then creates and attaches the presenter, so it exists before onViewCreated calls
 * initViewData.
 */
package com.core.libs.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class KBaseFragment<P : BasePresenter<*>> : BaseFragment(), BaseView {
    var mPresenter: P? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mPresenter = initPresenter()
        mPresenter!!.attachView(this)
        return mRootView!!
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter!!.detachView()
    }

    /**
     * Must return a presenter: both onCreateView and onDestroy dereference it with !!.
     */
    protected abstract fun initPresenter(): P?
}
