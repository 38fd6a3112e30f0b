package tech.pelvira.www.nani.widget

/**
 * Receives the new value each time a CountNum's nums is assigned.
 */
interface CountNumDelegate {
    fun update(nums:Int) { onNumChange(null, nums) }

    /**
     * The older form of update, for delegates that override it instead.
     */
    fun onNumChange(numView: CountNum?, count: Int) {}
}
