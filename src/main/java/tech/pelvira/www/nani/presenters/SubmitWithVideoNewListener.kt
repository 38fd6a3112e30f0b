/*
 * Posts a submission after onFinish delivers its strings, which are added to the params as one
 * comma-joined "names" field; SubmitWithVideoResultHandler hands the reply to the presenter.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import tech.pelvira.www.nani.intl.OnReturnListener

class SubmitWithVideoNewListener(
        private val params:List<Pair<String,Any?>>,
        private val url:String,
        private val presenter: SubmitPresenter
):OnReturnListener{
    override fun onFinish(arr: ArrayList<String>) {
        var newParams = params
        // An empty list posts nothing.
        if (arr.size>0){
            // For example, ["a", "b"] becomes "a,b".
            val names = arr.joinToString(",")
            newParams = params.plus(Pair("names",names))
            Fuel.post(url,newParams)
                    .response(ResponseObjectDeserializer(Gson()),SubmitWithVideoResultHandler(presenter))
        }
    }
}
