package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

/**
 * Gson type token capturing res_general, used by GoJoinDeserializer1.
 */
class GoJoinResponseType1 : TypeToken<res_general>()
