/*
 * Captures the res_general type so Gson can read it at runtime.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class GoJoinGeneralResponseType : TypeToken<res_general>()
