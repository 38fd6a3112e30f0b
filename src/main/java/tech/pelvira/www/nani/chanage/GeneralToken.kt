/*
 * Gives Gson the reflected Type of res_general through an anonymous TypeToken subclass.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class GeneralToken : TypeToken<res_general>()
