/*
 * Captures res_general as a Gson TypeToken so deserializers get its Type.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class ClickHeadLambda30ResponseType : TypeToken<res_general>() {
}
