/*
 * After uploads finish, posts the given params plus a comma-joined "names" field to url. The reply
 * goes through VideoResGeneralDeserializer to VideoFinishHandler.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson

import tech.pelvira.www.nani.intl.OnReturnListener

class SubmitWithVideoListener(private val params: List<Pair<String, Any?>>, private val url: String, private val method: Method, private val presenter: SubmitPresenter):OnReturnListener{
    override fun onFinish(arr: ArrayList<String>) {
        // Copying keeps the added "names" pair out of the params list this listener holds.
        val p=ArrayList(params)
        // An empty name list sends no request.
        if(arr.size>0){
            p.add(Pair("names",arr.joinToString(",")))
            Fuel.upload(url,method,p).response(VideoResGeneralDeserializer(Gson()),VideoFinishHandler(presenter))
        }
    }
}
