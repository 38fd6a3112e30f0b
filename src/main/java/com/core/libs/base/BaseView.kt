/*
 * Contract shared by BaseActivity and BaseFragment that presenters call to show or hide loading,
 * show toasts and tie Rx streams to lifecycle.
 */
package com.core.libs.base

import androidx.lifecycle.Lifecycle
import com.uber.autodispose.AutoDisposeConverter

interface BaseView {
    /**
     * 显示加载
     */
    fun showLoading(message: String)

    /**
     * 隐藏加载
     */
    fun hideLoading()

    /**
     * 吐司
     */
    fun showToast(message: String)

    /**
     * 使用该Rx绑定，防止内存泄漏
     */
    fun <T> bindLifecycle(): AutoDisposeConverter<T>

    fun <T> bindLifecycle(event: Lifecycle.Event): AutoDisposeConverter<T>
}
