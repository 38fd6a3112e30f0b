/*
 * Subclassing TypeToken captures res_general as a runtime Type for Gson.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class ActivityResultTypeToken : TypeToken<res_general>()
