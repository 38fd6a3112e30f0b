/*
 * A callback that receives the count and liked flag after each successful toggle.
 */
package tech.pelvira.www.nani.widget

interface LikeButtonDelegate {

    fun updateLikes(nums:Int,isLiked:Int)
}
