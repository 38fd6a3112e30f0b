/*
 * Subclassing TypeToken keeps res_general available to Gson at runtime.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class StopStreamingResponseType : TypeToken<res_general>()
