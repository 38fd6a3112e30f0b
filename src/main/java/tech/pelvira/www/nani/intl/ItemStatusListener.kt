/*
 * Callback interface declaring one no-argument onFinish method for implementers.
 */
package tech.pelvira.www.nani.intl

interface  ItemStatusListener {

    fun  onFinish()
}
