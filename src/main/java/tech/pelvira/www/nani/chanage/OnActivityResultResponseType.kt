/*
 * Captures res_general as a Gson TypeToken for OnActivityResultDeserializer.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class OnActivityResultResponseType: TypeToken<res_general>()
