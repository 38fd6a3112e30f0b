/*
 * Callback that receives two Uri values, str and str1, through onSelect.
 */
package tech.pelvira.www.nani.intl

import android.net.Uri

interface OnSelectCrop {

    fun onSelect( str: Uri, str1: Uri)
}
