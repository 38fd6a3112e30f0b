/*
 * Stand-in for EasyFloat's OnInvokeView (com.lzf.easyfloat.interfaces, not served here): fills in
 * a float's view once it is inflated.
 */
package com.lzf.easyfloat.interfaces

import android.view.View

interface OnInvokeView {
    fun invoke(view: View)
}
