/*
 * A Gson type token for res_general, used when deserializing response bodies.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class ChanageChatActivityOnActivityResultTypeToken : TypeToken<res_general>()
