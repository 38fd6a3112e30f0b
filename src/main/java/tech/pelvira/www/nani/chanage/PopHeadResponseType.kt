/*
 * Gson TypeToken that carries the res_general type for PopHeadResponseDeserializer.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class PopHeadResponseType : TypeToken<res_general>()
