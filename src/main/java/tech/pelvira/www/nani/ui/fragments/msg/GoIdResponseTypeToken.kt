package tech.pelvira.www.nani.ui.fragments.msg

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_groupmessage

/**
 * The subclass keeps the res_groupmessage type for Gson.
 */
class GoIdResponseTypeToken : TypeToken<res_groupmessage>()
