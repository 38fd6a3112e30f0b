/*
 * A Gson type token for res_general, the same type ChanageChatActivityOnActivityResultTypeToken
 * carries.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class ChanageChatActivityPopHeadTypeToken : TypeToken<res_general>()
