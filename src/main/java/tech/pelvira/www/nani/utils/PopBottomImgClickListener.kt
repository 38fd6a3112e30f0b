/*
 * Dismisses the bottom sheet on every tap, then forwards the text and index unchanged to the
 * wrapped listener, with no index filtered out.
 */
package tech.pelvira.www.nani.utils

import com.google.android.material.bottomsheet.BottomSheetDialog

import tech.pelvira.www.nani.intl.OnItemClickListener

class PopBottomImgClickListener(
    val bottomSheet: BottomSheetDialog,
    val listener: OnItemClickListener
) : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        bottomSheet.dismiss()
        listener.onclick(
            text,
            index
        )
    }
}
