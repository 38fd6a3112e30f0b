/*
 * Base activity that sets the subclass's layout, calls initViewData, and implements BaseView with
 * one reusable loading dialog, centered toasts and AutoDispose converters. hideLoading also runs
 * in onDestroy, and showToast needs onCreate to have set mContext.
 */
package com.core.libs.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.core.libr.utils.ToastUtils
import com.core.libs.dialog.LoadingDialog
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseActivity : FragmentActivity(), BaseView {
    var mContext: Context? = null
    var mLoadingDialog: Dialog? = null

    companion object {
        /**
         * Shared by all subclasses; each onCreate overwrites it with that activity's class name,
         * so it holds the most recently created one.
         */
        var TAG: String = BaseActivity::class.java.simpleName
    }

    /**
     * 加载资源文件
     */
    protected abstract fun initLayout(): Int

    /**
     * 初始化视图
     */
    protected abstract fun initViewData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TAG = javaClass.simpleName
        if (mContext == null) {
            mContext = this
        }
        // The layout must be set before initViewData so subclasses can find their views.
        setContentView(initLayout())
        initViewData(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
    }

    /**
     * 加载中
     */
    override fun showLoading(message: String) {
        try {
            if (mLoadingDialog == null) {
                // The message is only passed in when the dialog is first built; later calls reuse
                // the existing dialog.
                mLoadingDialog = LoadingDialog.createLoadingDialog(this, message)
            }
            mLoadingDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏加载
     */
    override fun hideLoading() {
        if (mLoadingDialog == null) {
            return
        }
        try {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
                // A dialog that is not showing keeps its reference and is reused by the next
                // showLoading.
                mLoadingDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showToast(message: String) {
        ToastUtils.showCenter(mContext!!, message)
    }

    override fun <T> bindLifecycle(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
    }

    override fun <T> bindLifecycle(event: Lifecycle.Event): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, event))
    }

}
