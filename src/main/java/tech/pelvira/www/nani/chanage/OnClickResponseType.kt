/*
 * Captures res_chanage as a Gson TypeToken for OnClickDeserializer.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_chanage

class OnClickResponseType: TypeToken<res_chanage>()
