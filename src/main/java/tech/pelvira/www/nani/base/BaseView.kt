package tech.pelvira.www.nani.base

/**
 * RESPONSE is contravariant: a view written for a supertype can accept any narrower response.
 */
interface BaseView<in RESPONSE> {
    fun loadSuccess(reponse: RESPONSE, isFirst: Boolean)
    fun loadMore(response: RESPONSE)
    fun onError(message: String?)
}
