/*
 * Supplies Gson with the res_general type through a TypeToken subclass.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class SetStatusTypeToken : TypeToken<res_general>()
