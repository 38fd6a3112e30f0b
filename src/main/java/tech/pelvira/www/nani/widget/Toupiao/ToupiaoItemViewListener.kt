/*
 * Callback that an item view calls, passing itself, when its delete button is tapped.
 */
package tech.pelvira.www.nani.widget.Toupiao

interface ToupiaoItemViewListener {
    fun onFinish(ll: ToupiaoItemView)
}
