/*
 * Captures the full res_general type for Gson's fromJson in BaseSession.
 */
package tech.pelvira.www.nani.base

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class ResGeneralToken : TypeToken<res_general>()
