/*
 * Gson type token that carries the nullable res_chanage type for ModifyChanageDeserializer.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_chanage

class ModifyChanageType : TypeToken<res_chanage?>() {}
