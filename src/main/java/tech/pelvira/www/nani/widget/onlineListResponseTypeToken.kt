/*
 * Captures res_useronline as a Gson type, which onlineListResponseDeserializer parses into.
 */
package tech.pelvira.www.nani.widget

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_useronline

class onlineListResponseTypeToken : TypeToken<res_useronline>()
