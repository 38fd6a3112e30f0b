package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general

/** The announcement edit (`/chanage/editRe`) answers a res_general. */
typealias reDeserializer = GeneralResponseDeserializer

/**
 * The answer to the host's announcement edit: a status other than 200 shows the server's msg, a
 * failed request the network or server message.
 */
class reHandler(private val activity: PersonalChannelActivity) :
    (Request, Response, Result<res_general, FuelError>) -> Unit {
    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        when (result) {
            is Result.Success -> if (result.value.status != 200) activity.myToast(result.value.msg)
            is Result.Failure ->
                if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                    activity.myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                } else {
                    activity.myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                }
        }
    }
}
