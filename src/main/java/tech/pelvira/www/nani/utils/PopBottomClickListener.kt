/*
 * Wraps another item listener so that every tap first dismisses the bottom sheet, then forwards
 * the text and index, except index 999, which only dismisses.
 */
package tech.pelvira.www.nani.utils

import com.google.android.material.bottomsheet.BottomSheetDialog

import tech.pelvira.www.nani.intl.OnItemClickListener

class PopBottomClickListener(val bottomSheet:BottomSheetDialog,private val listener: OnItemClickListener) : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        bottomSheet.dismiss()
        if (index != 999) {
            listener.onclick(text, index)
        }
    }
}
