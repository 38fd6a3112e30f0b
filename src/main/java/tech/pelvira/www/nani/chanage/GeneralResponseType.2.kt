package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

/**
 * Subclassing keeps res_general in the token, since generic types are erased at runtime.
 */
class GeneralResponseType : TypeToken<res_general?>() {}
