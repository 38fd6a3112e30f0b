/*
 * Holds res_general as a runtime Type token for use in Gson deserialization.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class ClickHeadResponseType : TypeToken<res_general>()
