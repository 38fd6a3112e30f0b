/*
 * Captures res_general as a reflective Type for Gson's generic deserialization.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class ResGeneralTypeToken : TypeToken<res_general>()
