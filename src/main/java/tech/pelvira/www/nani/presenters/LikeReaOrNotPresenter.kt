/*
 * Sends a like or unlike request for one reason and reports the outcome to a presenterRe delegate,
 * which gets onSuccess or onFail and then onFinnally.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.net.res_general

class  LikeReaOrNotPresenter(val delegate:presenterRe){
    fun submit(reasonId:Int,isLiked:Int){
        // The last path segment is the new state: isLiked 0 sends 1 and any other value sends 0,
        // so reasonId 7 with isLiked 0 posts to ".../7/1".
        Fuel
            .post("${UrlList.REASONLIKE}/${reasonId}/${if(isLiked == 0) 1 else 0 }")
            .response(object :ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general? {
                    val type=object :TypeToken<res_general>(){}.type
                    return Gson().fromJson(reader, type)
                }
            }){
                request, response, result ->
                result.success {
                    var result=result.get();
                    // Only a body status of 200 counts as success; any other status passes the
                    // server's msg to onFail.
                    if(result.status==200){
                        delegate.onSuccess();



                    }else{
                        delegate.onFail(result.msg);
                    }
                }
                // This is outside the success block, so it runs after every response; a network or
                // parse failure reaches only onFinnally.
                delegate.onFinnally();
            }
    }
}
