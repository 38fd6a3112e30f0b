/*
 * Captures the res_general type for Gson, read by OnActivityResultDeserializer.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class OnActivityResultResponseType : TypeToken<res_general?>()
