/*
 * Subclassing TypeToken keeps res_general as the runtime type Gson parses into.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class QuitRoomResponseType : TypeToken<res_general>()
