/*
 * Captures res_general as a Gson type token for ZhuchiResponseDeserializer.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class ZhuchiResponseType() : TypeToken<res_general>()
