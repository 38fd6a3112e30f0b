package tech.pelvira.www.nani.intl

import com.luck.picture.lib.entity.LocalMedia

interface OnSelect {

    /**
     * Receives the picked media as LocalMedia entries.
     */
    fun onclick(arr: ArrayList<LocalMedia>)
}
