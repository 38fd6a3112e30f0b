/*
 * Captures res_general as a Gson TypeToken so OperateToolDeserializer can supply its type.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class OperateToolResponseType : TypeToken<res_general>()
