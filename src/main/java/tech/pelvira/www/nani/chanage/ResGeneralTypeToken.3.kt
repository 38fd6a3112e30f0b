package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

/**
 * The anonymous subclass captures res_general as a Type that Gson can read.
 */
class ResGeneralTypeToken : TypeToken<res_general>()
