/*
 * Captures res_general as a Gson type for RvPopDeserializer.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class RvPopTypeToken:TypeToken<res_general>()
