/*
 * Holds the res_general type for GeneralDeserializer to hand to Gson.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class GeneralTypeToken : TypeToken<res_general>()
