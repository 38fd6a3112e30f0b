package tech.pelvira.www.nani.intl

interface OnReturnListener1 {
    /**
     * Same as OnReturnListener, but returns a single string.
     */
    fun  onFinish(str: String)
}
