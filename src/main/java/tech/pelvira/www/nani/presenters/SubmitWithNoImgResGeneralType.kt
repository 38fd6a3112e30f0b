/*
 * Carries the res_general type as a TypeToken, so Gson can read replies into it.
 */
package tech.pelvira.www.nani.presenters

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class SubmitWithNoImgResGeneralType: TypeToken<res_general>(){
}
