/*
 * Gson type token carrying the nullable res_general type for OperateOutlineDeserializer.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class OperateOutlineType : TypeToken<res_general?>() {}
