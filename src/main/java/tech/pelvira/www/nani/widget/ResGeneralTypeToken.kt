/*
 * A Gson type token so responses deserialize into res_general.
 */
package tech.pelvira.www.nani.widget

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class ResGeneralTypeToken : TypeToken<res_general>()
