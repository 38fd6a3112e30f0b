package tech.pelvira.www.nani.intl

//状态回调
interface OnItemStatusClickListener {

    /**
     * The receiver gets the new status code.
     */
    fun onclick(status: Int)
}
