/*
 * Captures res_general as a Gson TypeToken, exposed through its type property.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class ShowYResponseType : TypeToken<res_general>()
