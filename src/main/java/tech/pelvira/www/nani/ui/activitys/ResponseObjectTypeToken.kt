/*
 * Supplies the generic res_group_info type that Gson needs for parsing.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_group_info

internal class ResponseObjectTypeToken : TypeToken<res_group_info>()
