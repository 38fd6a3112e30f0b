package com.core.libr.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object ToastUtils {

    /**
     * A short toast in the middle of the screen.
     */
    fun showCenter(context: Context, message: String) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
