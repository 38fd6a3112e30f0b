/*
 * Reacts to a list choice by toasting the chosen text through the fragment, whatever the index,
 * then hides the loading dialog shared through a Ref.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.utils.CommonLoadingDialog

internal class DownloadItemClickListener(
    private val fragment: MainChanageFragment,
    private val dialog: Ref.ObjectRef<CommonLoadingDialog>
) : OnItemClickListener {
    
    override fun onclick(text: String, index: Int) {
        if (index == 0) fragment.myToast(text)
        else fragment.myToast(text)
        dialog.element.hideLoading()
    }
    
}
