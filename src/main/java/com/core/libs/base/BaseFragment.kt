/*
 * Base fragment that inflates the subclass's layout in onCreateView, keeps it in mRootView and
 * calls initViewData from onViewCreated. It implements BaseView like BaseActivity, but builds the
 * loading dialog and toasts on the host activity captured in onCreateView, so those calls need the
 * view to exist first.
 */
package com.core.libs.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.core.libr.utils.ToastUtils
import com.core.libs.dialog.LoadingDialog
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseFragment : Fragment(), BaseView {
    //R.layout.framgnet_***
    protected abstract fun initLayout(): Int

    //视图初始化绑定
    protected abstract fun initViewData(bundle: Bundle?)

    var mRootView: View? = null
    var mContext: Activity? = null
    var mLoadingDialog: Dialog? = null

    companion object {
        var TAG: String = BaseFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Shared companion field; each created fragment overwrites it with its own class name.
        TAG = javaClass.simpleName
        mContext = activity
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(initLayout(), container, false)
        return mRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, so subclasses can look up children of the root.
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
                // The !! throws if onCreateView has not stored the host activity yet; the
                // exception is caught and only printed.
                mLoadingDialog = LoadingDialog.createLoadingDialog(mContext!!, message)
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
        // Uses the fragment's own lifecycle, so streams are not stopped when only its view is
        // destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
    }

    override fun <T> bindLifecycle(event: Lifecycle.Event): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, event))
    }

}
