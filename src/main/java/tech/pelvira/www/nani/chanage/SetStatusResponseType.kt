/*
 * Captures res_general as a Gson TypeToken for response parsing.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class SetStatusResponseType: TypeToken<res_general>()
