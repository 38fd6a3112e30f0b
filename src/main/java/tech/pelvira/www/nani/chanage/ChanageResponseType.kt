/*
 * Captures the res_chanage type so Gson can read it at runtime.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_chanage

class ChanageResponseType : TypeToken<res_chanage>()
