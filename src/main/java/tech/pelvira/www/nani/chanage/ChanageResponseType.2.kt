package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_chanage

/**
 * Keeps the res_chanage type at runtime for Gson parsing.
 */
class ChanageResponseType : TypeToken<res_chanage>()
