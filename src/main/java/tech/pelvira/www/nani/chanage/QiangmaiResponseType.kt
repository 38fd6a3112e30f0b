/*
 * Captures res_general as a Gson TypeToken for QiangmaiDeserializer.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class QiangmaiResponseType : TypeToken<res_general>()
