/*
 * Subclassing TypeToken keeps res_general's type available to Gson at runtime for deserialization.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class ResGeneralTypeToken : TypeToken<res_general>()
