/*
 * Gson type token that names res_chanage as the settings response type.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_chanage

internal class SimiResponseType : TypeToken<res_chanage>()
