/*
 * Captures res_general as a Gson TypeToken for PostTagDeserializer.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class PostTagResponseType : TypeToken<res_general>()
