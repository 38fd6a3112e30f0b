package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

/**
 * Gives Gson the full res_general type that fromJson needs.
 */
class ResGeneralTypeToken : TypeToken<res_general>()
