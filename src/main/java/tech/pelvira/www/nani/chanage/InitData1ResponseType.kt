/*
 * Captures res_general as a Gson TypeToken for InitData1Deserializer.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class InitData1ResponseType: TypeToken<res_general>()
