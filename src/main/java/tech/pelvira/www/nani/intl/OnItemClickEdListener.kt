/*
 * Click callback with a single argument-free onclick method for implementers to override.
 */
package tech.pelvira.www.nani.intl

interface OnItemClickEdListener {

    fun onclick()
}
