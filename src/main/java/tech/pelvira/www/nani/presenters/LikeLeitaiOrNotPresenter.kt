/*
 * Posts rating requests with Fuel, parses each reply as res_general and reports to a weakly held
 * presenterRe: onSuccess for status 200, onFail with the server message otherwise. Callbacks are
 * skipped once the delegate has been collected.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.success
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.net.res_general

class LikeLeitaiOrNotPresenter(val delegate:WeakReference<presenterRe>) {
    /**
     * The delegate given directly, as TaolunAgrButton does: it is held weakly all the same.
     */
    constructor(delegate: presenterRe) : this(WeakReference(delegate))

    fun submit(reasonId:Int,isLiked:Int,typeS:Int){
        // The server expects the toggled state: 1 when not yet liked, 0 otherwise
        val likeOrDislike=if (isLiked==0) 1 else 0
        // Values go into the path in order, so reasonId 7, isLiked 1 and typeS 2 post to
        // REASONRATIO/7/0/2.
        Fuel.post(UrlList.REASONRATIO+"/"+reasonId+"/"+likeOrDislike+"/"+typeS).responseObject<res_general>{
                request, response, result ->
            result.success {
                when(result.get().status){
                    200->{
                        delegate.get()?.onSuccess()
                    }
                    else->{
                        delegate.get()?.onFail(result.get().msg)
                    }
                }
            }
            // Runs after every response, success or not, so callers can always end their loading
            // state here.
            delegate.get()?.onFinnally()
        }
    }
    fun submitChanage(subjectId:Int,typeS:Int){

        // subjectId 5 and typeS 1 post to CHANAGE/ratio/5/1?type=chanage.
        Fuel.post(UrlList.CHANAGE+"/ratio/"+subjectId+"/"+typeS+"?type=chanage").responseObject<res_general>{
                request, response, result ->
            result.success {
                when(result.get().status){
                    200->{
                        delegate.get()?.onSuccess()
                    }
                    else->{
                        delegate.get()?.onFail(result.get().msg)
                    }
                }
            }
            delegate.get()?.onFinnally()
        }
    }
}
