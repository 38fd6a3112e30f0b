/*
 * Captures res_chanage as a reflective Type for Gson, used by ModifyTResponseDeserializer.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_chanage

class ModifyTResponseTypeToken : TypeToken<res_chanage>()
