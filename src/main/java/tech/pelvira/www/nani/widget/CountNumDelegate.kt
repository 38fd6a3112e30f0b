package tech.pelvira.www.nani.widget

/**
 * Receives the new value each time a CountNum's nums is assigned.
 */
interface CountNumDelegate {
    fun update(nums:Int);
}
