/*
 * Handles an item click by toasting the clicked text through the fragment, whatever the index, and
 * then hides the loading dialog held in the shared Ref.
 */
package tech.pelvira.www.nani.chanage

import kotlin.jvm.internal.Ref

import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.utils.CommonLoadingDialog

class StartDownloadItemClickListener(
        private val fragment: MainChanageFragment,
        private val dialog: Ref.ObjectRef<CommonLoadingDialog>,
) : OnItemClickListener {
    override fun onclick(text: String, index: Int) {
        if (index==0) {
            fragment.myToast(text)
        } else {
            fragment.myToast(text)
        }
        dialog.element.hideLoading()
    }
}
