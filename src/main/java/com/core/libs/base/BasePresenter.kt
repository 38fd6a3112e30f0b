/*
 * Holds a view between attachView and detachView; otherwise mView is null.
 */
package com.core.libs.base

abstract class BasePresenter<V : BaseView?> {
    var mView: V? = null

    fun attachView(view: BaseView) {
        mView = view as V
    }

    fun detachView() {
        mView = null
    }

}
