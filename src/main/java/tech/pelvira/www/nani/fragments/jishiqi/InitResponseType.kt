/*
 * Captures res_general as a Gson type token for InitResponseDeserializer.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class InitResponseType() : TypeToken<res_general>()
