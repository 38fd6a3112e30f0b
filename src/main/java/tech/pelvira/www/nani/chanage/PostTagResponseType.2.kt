package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

/**
 * Subclassing TypeToken keeps res_general as a runtime Type for Gson.
 */
class PostTagResponseType : TypeToken<res_general>()
