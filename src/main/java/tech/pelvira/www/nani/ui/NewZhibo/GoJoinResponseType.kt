/*
 * Gson type token that names res_general as the join response type.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

internal class GoJoinResponseType : TypeToken<res_general>()
